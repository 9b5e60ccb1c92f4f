/*
 * Runs before any activity starts, creating the shared TTLockAPI and setting up DbService so that
 * screens can use both.
 */
package com.synolor.metalwaremanager;

import android.app.Application;

import com.synolor.metalwaremanager.dao.DbService;
import com.ttlock.TTLockAPI;

public class MyApplication extends Application {
    public static TTLockAPI mTTLockAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        mTTLockAPI = new TTLockAPI();
        DbService.init(this);
    }
}
