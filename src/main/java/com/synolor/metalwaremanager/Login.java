/*
 * Login screen whose two buttons hand navigation to the host activity: gohome calls goHome and
 * goregister calls goRegister. The activity decides which screen comes next and how it is stacked.
 */
package com.synolor.metalwaremanager;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Login extends Fragment {

    public static Login newInstance(String param) {
        return new Login();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds it.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The cast fixes the host to MainActivity, and any other activity throws
        // ClassCastException here. The variable is final so the anonymous click listeners can
        // capture it.
        final MainActivity activity = (MainActivity) getActivity();
        view.findViewById(R.id.gohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goHome();
            }
        });
        view.findViewById(R.id.goregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goRegister();
            }
        });
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
