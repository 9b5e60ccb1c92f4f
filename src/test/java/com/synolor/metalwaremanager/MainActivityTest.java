/*
 * Robolectric tests that launch MainActivity and check what it does at start, how its fragments
 * stack and pop, and what the home list shows. The tests read results back from Robolectric's
 * shadows: started intents and toasts from the activity, TTLockAPI's log lines to see whether a
 * scan began, and the fragment in R.id.frame after the main looper is idled. The home tests put
 * data into the preferences and the database file the app reads.
 */
package com.synolor.metalwaremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.synolor.metalwaremanager.sp.MyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so everything done at start has
     * already run when it is returned.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The stub logs this message under its tag when startBTDeviceScan runs, so finding it is how a
     * test sees that a scan began.
     */
    private static boolean scanned() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTLockAPI")) {
            if (item.msg.equals("startBTDeviceScan")) {
                return true;
            }
        }
        return false;
    }

    private static Fragment shown(MainActivity activity) {
        // Committed fragment transactions run only when the main looper is idled; without this the
        // frame could still hold the previous screen.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void startShowsLoginAndAsksForBluetooth() {
        MainActivity activity = launch();

        assertTrue(shown(activity) instanceof Login);
        // Login is already on the back stack, so the root screen counts as one entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Started last, so listed first: the location permission request, then Bluetooth's.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // Code 1 is the code the TTLockAPI stub uses, and the one bluetoothTurnedOnStartsTheScan
        // answers.
        assertEquals(1, request.requestCode);
        // Location is not granted in this test, so no scan may have started.
        assertFalse(scanned());
    }

    @Test
    public void destroyUnregistersTheReceiver() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // An array lets the anonymous Intent raise a count that lives outside it.
        final int[] reads = {0};
        Intent message = new Intent("com.synolor.mw") {
            @Override
            public String getStringExtra(String name) {
                // Each read is taken as one receiver handling the broadcast, which holds while
                // each receiver reads one extra; null acts as a missing extra.
                reads[0]++;
                return null;
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.sendBroadcast(message);
        ShadowLooper.idleMainLooper();
        // Reads from the first send, counted while the activity is still alive.
        int receivers = reads[0];
        controller.destroy();
        broadcasts.sendBroadcast(message);
        ShadowLooper.idleMainLooper();
        // After destroy there must be exactly one read fewer: with a single live receiver that is
        // 1 read before and 0 after.
        assertEquals(receivers - 1, reads[0] - receivers);
    }

    @Test
    public void startScansWhenLocationIsGranted() {
        // The permission is granted on the application before launch, so the activity finds it
        // granted at start and goes straight to the scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        launch();
        assertTrue(scanned());
    }

    @Test
    public void bluetoothTurnedOnStartsTheScan() {
        MainActivity activity = launch();
        // A result for another request code must not start the scan, and neither may a cancelled
        // Bluetooth request.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(scanned());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(scanned());
    }

    @Test
    public void backOnTheRootAsksAgainThenGoesHome() {
        MainActivity activity = launch();
        // Clears the intents started at launch, so getNextStartedActivity later sees only what the
        // back presses start.
        shadowOf(activity).clearNextStartedActivities();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // A repeated key event (repeat count 1) is consumed, but it shows no toast and does not
        // count as the first press.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1)));
        assertNull(ShadowToast.getLatestToast());

        // The first real press shows the toast and leaves the user in the app; the same event
        // again, straight after, opens the home screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void screensOpenFromTheirButtonsAndBackReturns() {
        MainActivity activity = launch();
        shown(activity).getView().findViewById(R.id.goregister).performClick();
        Fragment register = shown(activity);
        assertEquals("register", register.getTag());
        register.getView().findViewById(R.id.gotou).performClick();
        assertEquals("tou", shown(activity).getTag());
        // Back pops the terms screen; the same register fragment then serves the next click
        // through its current view.
        activity.onBackPressed();
        assertEquals("register", shown(activity).getTag());
        register.getView().findViewById(R.id.goverifyphone).performClick();
        assertEquals("vp", shown(activity).getTag());
        activity.goLock();
        assertEquals("lock", shown(activity).getTag());
        // Trace: login 1, register 2, tou 3, back to 2, vp 3, lock 4.
        assertEquals(4, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void loginOpensHome() {
        MainActivity activity = launch();
        shown(activity).getView().findViewById(R.id.gohome).performClick();
        assertEquals("home", shown(activity).getTag());
        // Login plus home.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private static RecyclerView home(MainActivity activity) {
        activity.goHome();
        // HomeFragment returns the RecyclerView itself as its root view.
        RecyclerView list = (RecyclerView) shown(activity).getView();
        // A second idle lets the list lay out, so its rows have view holders when they are looked
        // up by position.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static String text(RecyclerView list, int position) {
        // The row at that position must be bound and have a TextView as its root, as the entry
        // rows do.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void homeListsNoKeysWithoutStoredKeys() {
        RecyclerView list = home(launch());
        String nokeys = list.getContext().getString(R.string.nokeys);
        // One empty entry in each section plus the two section rows at 0 and 2 give 4, which puts
        // the empty entries at 1 and 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(nokeys, text(list, 1));
        assertEquals(nokeys, text(list, 3));
    }

    private static void storeKey(Context context, String accessToken) {
        // Writes straight into the file DbService opens, so the next query sees the new row.
        context.openOrCreateDatabase("metalware.db", 0, null)
                .execSQL("INSERT INTO keys (access_token) VALUES (?)", new Object[]{accessToken});
    }

    @Test
    public void homeListsTheKeysOfTheStoredToken() {
        MainActivity activity = launch();
        activity.getSharedPreferences("metalware", Context.MODE_PRIVATE).edit()
                .putString(MyPreference.ACCESS_TOKEN, "token").commit();
        // A key stored under another token must not be listed, so position 1 still shows the
        // no-keys row.
        storeKey(activity, "other");
        RecyclerView list = home(activity);
        assertEquals(list.getContext().getString(R.string.nokeys), text(list, 1));

        storeKey(activity, "token");
        // The same token is stored twice and both rows are kept, each with its own _id.
        storeKey(activity, "token");
        // Pops the first home screen; the next goHome builds a new fragment that queries the table
        // again.
        activity.onBackPressed();
        list = home(activity);
        // Two key entries, one pending entry and two section rows give 5.
        assertEquals(5, list.getAdapter().getItemCount());
        // Both rows show the same text because an entry carries only the empty flag and no data
        // from the key.
        assertEquals("Area 1", text(list, 1));
        assertEquals("Area 1", text(list, 2));
    }

    @Test
    public void addNewKeyOpensFoundDevices() {
        MainActivity activity = launch();
        // The add-key button is in the section row at position 0.
        home(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addnewkey).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoundDeviceActivity.class.getName(), intent.getComponent().getClassName());
        Activity found = Robolectric.buildActivity(FoundDeviceActivity.class, intent).setup().get();
        assertEquals(found.getString(R.string.found_device), found.getTitle());
    }

    @Test
    public void refreshPendingLogs() {
        // With no stored keys the key section has one entry at 1, so the pending section's row is
        // at 2.
        home(launch()).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.refreshpending).performClick();
        // Only the first line logged under ORM is checked.
        assertEquals("Refresh Clicked", ShadowLog.getLogsForTag("ORM").get(0).msg);
    }
}
