/*
 * Registration screen whose buttons pass control to the host activity: gotou opens the terms
 * screen through goTOU, and goverifyphone opens phone verification through goVerifyPhone.
 */
package com.synolor.metalwaremanager;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Register extends Fragment {

    public static Register newInstance(String param) {
        return new Register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Only MainActivity can host this screen; any other host throws ClassCastException here.
        // The variable is final so the click listeners can use it.
        final MainActivity activity = (MainActivity) getActivity();
        view.findViewById(R.id.gotou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goTOU();
            }
        });
        view.findViewById(R.id.goverifyphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goVerifyPhone();
            }
        });
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
