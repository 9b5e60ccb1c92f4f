/*
 * Stand-in for the lock maker's Bluetooth SDK, a device SDK that no registry serves. It holds only
 * the calls this app makes: Bluetooth is asked for through Android itself, the service and the
 * scan only log that they ran.
 */
package com.ttlock;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TTLockAPI {
    private static final String TAG = "TTLockAPI";

    /**
     * Asks to turn Bluetooth on when it is off, with request code 1.
     */
    public void requestBleEnable(Activity activity) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    public void startBleService(Context context) {
        Log.d(TAG, "startBleService");
    }

    public void startBTDeviceScan() {
        Log.d(TAG, "startBTDeviceScan");
    }
}
