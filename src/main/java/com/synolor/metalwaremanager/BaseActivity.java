/*
 * Gives subclasses a helper for one runtime permission at a time: callers go ahead on true, and on
 * false the system's answer comes later through onRequestPermissionsResult.
 */
package com.synolor.metalwaremanager;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class BaseActivity extends FragmentActivity {

    /**
     * True when the permission is already granted. Otherwise it is asked for and false is returned.
     */
    protected boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Every request uses code 0, so a result handler cannot tell two permissions apart by
        // code.
        ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
        return false;
    }
}
