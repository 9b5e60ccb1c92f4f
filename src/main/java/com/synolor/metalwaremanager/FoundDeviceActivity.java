package com.synolor.metalwaremanager;

import android.app.Activity;

/**
 * The screen for adding a key; its title is the manifest's label.
 */
public class FoundDeviceActivity extends Activity {
}
