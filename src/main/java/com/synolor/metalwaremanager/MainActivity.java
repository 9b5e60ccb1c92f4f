package com.synolor.metalwaremanager;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.synolor.metalwaremanager.dao.DbService;
import com.synolor.metalwaremanager.dummy.DummyContent;
import com.synolor.metalwaremanager.model.Key;
import com.synolor.metalwaremanager.sp.MyPreference;

import java.util.List;

public class MainActivity extends BaseActivity
        implements HomeFragment.OnListFragmentInteractionListener,
        Login.OnFragmentInteractionListener,
        Register.OnFragmentInteractionListener,
        TOU.OnFragmentInteractionListener,
        VerifyPhone.OnFragmentInteractionListener,
        Lock.OnFragmentInteractionListener{
    private long back_pressed;
    private List<Key> keys;
    private String accessToken;
    private HomeAdapter keyAdapter;

    /**
     * Static, so the value is shared by every MainActivity instance and outlives any one of them.
     */
    public static Key curKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Listens for local broadcasts with this action. Only broadcasts sent through
        // LocalBroadcastManager in this process arrive here.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                mMessageReceiver, new IntentFilter("com.synolor.mw"));

        // Login is placed before anything else, so it becomes the first back stack entry.
        // onBackPressed treats a back stack count of 1 as the root screen.
        goLogin();

        MyApplication.mTTLockAPI.requestBleEnable(this);
        MyApplication.mTTLockAPI.startBleService(this);

        // If requestPermission returns false, the scan is not started here. onActivityResult
        // starts it for request code 1 with RESULT_OK.
        if (requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            MyApplication.mTTLockAPI.startBTDeviceScan();
        }

        // Keys are loaded for whatever access token is stored when the activity is created.
        accessToken = MyPreference.getStr(this, MyPreference.ACCESS_TOKEN);
        keys = DbService.getKeysByAccessToken(accessToken);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            MyApplication.mTTLockAPI.startBTDeviceScan();
        }
    }

    @Override
    public void onListFragmentInteraction(DummyContent.DummyItem item) {

    }

    /**
     * super is not called, so the framework saves no view or fragment state. A recreated activity
     * starts over from goLogin in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // A held back key sends repeat events with repeatCount > 0. Those go to the default
        // handling, and only the first press reaches onBackPressed.
        if ((Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0))
        {
            onBackPressed();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // At the root entry, popping would leave an empty frame. Instead, a second press within
        // 1000 ms sends the user to the home screen, and the first press only shows the prompt to
        // press again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (back_pressed + 1000 > System.currentTimeMillis()) {
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            } else {
                Toast.makeText(getBaseContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
            }
            // Updated on every root press, so the window counts from the latest press. Presses at
            // 0 and 800 ms leave the app; presses at 0 and 1500 ms show the prompt twice.
            back_pressed = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * When no "register" fragment exists, it is added on top of the frame. Otherwise the found
     * instance is discarded and a new one replaces the frame's content. Either way a back stack
     * entry is pushed.
     */
    public void goRegister() {
        Register newFragment = (Register) getSupportFragmentManager().findFragmentByTag("register");

        if (newFragment == null) {
            newFragment = Register.newInstance("hi");

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Add this fragment to the frame view,
            // and add the transaction to the back stack so the user can navigate back
            transaction.add(R.id.frame, newFragment, "register");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
        else{
            newFragment = Register.newInstance("hi");

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Replace whatever is in the frame view with this fragment,
            // and add the transaction to the back stack so the user can navigate back
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.frame, newFragment, "register");
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
    }

    /**
     * Same add-or-replace pattern as goRegister, using the "lock" tag.
     */
    public void goLock() {
        Lock newFragment = (Lock) getSupportFragmentManager().findFragmentByTag("lock");

        if (newFragment == null) {
            newFragment = Lock.newInstance("hi", "");

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Add this fragment to the frame view,
            // and add the transaction to the back stack so the user can navigate back
            transaction.add(R.id.frame, newFragment, "lock");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
        else{
            newFragment = Lock.newInstance("hi", "");

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Replace whatever is in the frame view with this fragment,
            // and add the transaction to the back stack so the user can navigate back
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.frame, newFragment, "lock");
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
    }

    /**
     * Same add-or-replace pattern as goRegister, using the "tou" tag.
     */
    public void goTOU() {
        TOU newFragment = (TOU) getSupportFragmentManager().findFragmentByTag("tou");

        if (newFragment == null) {
            newFragment = TOU.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Add this fragment to the frame view,
            // and add the transaction to the back stack so the user can navigate back
            transaction.add(R.id.frame, newFragment, "tou");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
        else{
            newFragment = TOU.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Replace whatever is in the frame view with this fragment,
            // and add the transaction to the back stack so the user can navigate back
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.frame, newFragment, "tou");
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
    }

    /**
     * Same add-or-replace pattern as goRegister, using the "vp" tag.
     */
    public void goVerifyPhone() {
        VerifyPhone vp = (VerifyPhone) getSupportFragmentManager().findFragmentByTag("vp");

        if (vp == null) {
            vp = VerifyPhone.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Add this fragment to the frame view,
            // and add the transaction to the back stack so the user can navigate back
            transaction.add(R.id.frame, vp, "vp");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
        else{
            vp = VerifyPhone.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Replace whatever is in the frame view with this fragment,
            // and add the transaction to the back stack so the user can navigate back
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.frame, vp, "vp");
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
    }

    /**
     * Unlike goRegister, an existing "home" fragment is reused. The frame is always replaced and a
     * back stack entry pushed, so repeated calls grow the back stack.
     */
    public void goHome() {
        HomeFragment newFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");

        if (newFragment == null) {
            newFragment = HomeFragment.newInstance(1);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace whatever is in the frame view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame, newFragment, "home");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    /**
     * Reuses an existing "login" fragment if one is found. Each call pushes another back stack
     * entry.
     */
    private void goLogin() {
        Login newFragment = (Login) getSupportFragmentManager().findFragmentByTag("login");

        if (newFragment == null) {
            newFragment = Login.newInstance("abc");
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace whatever is in the frame view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame, newFragment, "login");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("type");
        }
    };
}
