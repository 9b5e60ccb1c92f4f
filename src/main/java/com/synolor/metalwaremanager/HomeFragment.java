/*
 * Builds the home screen as a bare RecyclerView, laid out as a list or a grid by the column count
 * stored in its arguments. It reads the saved access token, asks DbService for the keys under that
 * token, and turns each one into a small JSON entry. Those entries, a fixed pending section and
 * the host activity are handed to HomeAdapter, which draws the rows. The host must implement
 * OnListFragmentInteractionListener.
 */
package com.synolor.metalwaremanager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synolor.metalwaremanager.dao.DbService;
import com.synolor.metalwaremanager.dummy.DummyContent;
import com.synolor.metalwaremanager.model.Key;
import com.synolor.metalwaremanager.sp.MyPreference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class HomeFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * The column count goes into the arguments Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static HomeFragment newInstance(int columnCount) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // Needs the arguments set by newInstance; a fragment built any other way has null
        // arguments, and this line throws NullPointerException.
        int columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        RecyclerView view = new RecyclerView(context);
        // A count of 0 or 1 gives a single-column list; 3, for example, gives a three-column grid.
        view.setLayoutManager(columnCount <= 1
                ? new LinearLayoutManager(context) : new GridLayoutManager(context, columnCount));

        // One {"empty":"no"} entry per stored key, or one {"empty":"yes"} when there is none.
        // Nothing in the app holds pending keys.
        List<Key> keys = DbService.getKeysByAccessToken(MyPreference.getStr(context, MyPreference.ACCESS_TOKEN));
        JSONArray myKeys = new JSONArray();
        for (Key key : keys) {
            myKeys.put(entry("no"));
        }
        if (keys.isEmpty()) {
            myKeys.put(entry("yes"));
        }
        // The pending section always holds exactly one empty entry, so it always shows its empty
        // row.
        JSONArray pendingKeys = new JSONArray().put(entry("yes"));

        view.setAdapter(new HomeAdapter(myKeys, pendingKeys, context,
                (OnListFragmentInteractionListener) getActivity()));
        return view;
    }

    /**
     * Each entry holds only the empty flag and no data from the key itself.
     */
    private static JSONObject entry(String empty) {
        return new JSONObject(Collections.singletonMap("empty", empty));
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DummyContent.DummyItem item);
    }
}
