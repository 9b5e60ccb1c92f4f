/*
 * Phone verification screen that just inflates fragment_verify_phone; it is opened from the
 * registration screen's goverifyphone button.
 */
package com.synolor.metalwaremanager;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VerifyPhone extends Fragment {

    public static VerifyPhone newInstance() {
        return new VerifyPhone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager attaches it, so passing true would
        // add it twice.
        return inflater.inflate(R.layout.fragment_verify_phone, container, false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
