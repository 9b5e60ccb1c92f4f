/*
 * A lock screen fragment that only inflates fragment_lock and leaves adding the view to the
 * fragment manager.
 */
package com.synolor.metalwaremanager;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Lock extends Fragment {

    public static Lock newInstance(String param1, String param2) {
        return new Lock();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; true
        // would give it a parent twice and throw.
        return inflater.inflate(R.layout.fragment_lock, container, false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
