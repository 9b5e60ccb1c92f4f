/*
 * Reads strings from the app's private "metalware" preferences. ACCESS_TOKEN names the entry
 * HomeFragment uses to choose which keys it lists.
 */
package com.synolor.metalwaremanager.sp;

import android.content.Context;

public class MyPreference {
    public static final String ACCESS_TOKEN = "access_token";

    /**
     * The stored value, or "" when none is stored.
     */
    public static String getStr(Context context, String key) {
        return context.getSharedPreferences("metalware", Context.MODE_PRIVATE).getString(key, "");
    }
}
