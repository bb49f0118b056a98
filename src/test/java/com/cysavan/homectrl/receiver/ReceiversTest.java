/*
 * Drives the broadcast receivers with real Intents on Robolectric's application, and records what
 * each listener hears as strings in one list. A test can then compare both which callbacks ran and
 * their order. MyReceiverUtil reads the bluetooth and location state when it starts and keeps its
 * receivers registered until utilDestory. NetworkReceiver reports changes of connectivity, and the
 * screen, install and battery listeners map each action to one callback. Every broadcast goes
 * through send, which runs the main looper before any assertion.
 */
package com.cysavan.homectrl.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.cysavan.homectrl.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every anonymous listener in a test; JUnit makes a new instance for each test, so
     * it starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, which Robolectric holds paused, so without idle no
        // listener would have run yet when the next line checks heard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent bluetooth(int state) {
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state);
    }

    @Test
    public void myReceiverUtilReadsTheDeviceStateAndRegistersUntilDestroyed() throws Exception {
        AndroidHost.newDevice("receiver-device");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is off and only the network provider is on, yet isOpenGps comes out true, so the
        // flag follows location being on through either provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MyReceiverUtil util = MyReceiverUtil.getInstance(app);
        BlueToochReceiver.BlueStatusListen blue = new BlueToochReceiver.BlueStatusListen() {
            public void stateOn() { heard.add("blue on"); }
            public void stateOff() { heard.add("blue off"); }
        };
        GpsStatusReceiver.GpsStatusListenr gps = new GpsStatusReceiver.GpsStatusListenr() {
            public void stateOn() { heard.add("gps on"); }
            public void stateOff() { heard.add("gps off"); }
        };

        // A NetworkReceiver with a null listener is accepted; this test sends it no connectivity
        // broadcast.
        util.initReceiver(blue, gps, new NetworkReceiver(app, null));
        assertTrue(util.isOpenBle);
        assertTrue(util.isOpenGps);
        // STATE_TURNING_OFF reaches no listener; only STATE_OFF and STATE_ON do, which gives
        // exactly two entries.
        send(bluetooth(BluetoothAdapter.STATE_TURNING_OFF));
        send(bluetooth(BluetoothAdapter.STATE_OFF));
        send(bluetooth(BluetoothAdapter.STATE_ON));
        assertEquals(List.of("blue off", "blue on"), heard);

        // After utilDestory the bluetooth receiver is unregistered, so the STATE_OFF sent next
        // adds nothing.
        util.utilDestory();
        send(bluetooth(BluetoothAdapter.STATE_OFF));
        assertEquals(2, heard.size());
    }

    @Test
    public void networkReceiverReportsConnectOnlyAfterADisconnect() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        new NetworkReceiver(app, new NetworkReceiver.NetworkListener() {
            public void networkConnect() { heard.add("connect"); }
            public void networkDisConnect() { heard.add("disconnect"); }
        });
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // A connected network with no disconnect before it is not reported, as the empty list
        // shows.
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(heard.isEmpty());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        // With mobile and wifi both disconnected this broadcast yields "disconnect"; the wifi
        // connection after it yields "connect".
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The wifi state broadcast with the network unchanged adds no second "connect".
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        assertEquals(List.of("disconnect", "connect"), heard);

        // a device without a mobile radio has no mobile NetworkInfo
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Wifi is still connected, and the missing mobile info neither throws nor triggers a
        // callback.
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(2, heard.size());
    }

    @Test
    public void screenInstallAndBatteryListenersHearTheBroadcastsTheyName() {
        new ScreenReceiver(app, new ScreenReceiver.ScreenListener() {
            public void screenOn() { heard.add("screen on"); }
            public void screenOff() { heard.add("screen off"); }
            public void userPresent() { heard.add("user present"); }
        });
        InstallListener install = new InstallListener(app, new InstallListener.InstallStateListener() {
            public void onPackageAdded() { heard.add("added"); }
            public void onPackageRemoved() { heard.add("removed"); }
            public void onPackageReplaced() { heard.add("replaced"); }
        });
        BatteryListener battery = new BatteryListener(app, new BatteryListener.BatteryStateListener() {
            public void onStateChanged() { heard.add("battery changed"); }
            public void onStateLow() { heard.add("battery low"); }
            public void onStateOkay() { heard.add("battery okay"); }
            public void onStatePowerConnected() { heard.add("power connected"); }
            public void onStatePowerDisconnected() { heard.add("power disconnected"); }
        });

        for (String action : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT,
                Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY,
                Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED}) {
            // Each action adds one entry in the order sent, as the list at the end shows.
            send(new Intent(action));
        }
        Uri watched = Uri.parse("package:com.ewell.uninstalllistener");
        // A package other than the watched one is ignored, so each install callback fires once,
        // for the watched package.
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, watched));
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, watched));
        send(new Intent(Intent.ACTION_PACKAGE_REPLACED, watched));
        // Once unregistered, the install and battery listeners hear neither the ADDED nor the
        // POWER_CONNECTED sent after.
        install.unregister();
        battery.unregister();
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, watched));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));

        assertEquals(List.of("screen on", "screen off", "user present", "battery changed", "battery low", "battery okay",
                "power connected", "power disconnected", "added", "removed", "replaced"), heard);
    }

    @Test
    public void locationIsEnabledUnlessItsModeIsOff() {
        // isLocationEnabled reads LOCATION_MODE from secure settings; per the test name, every
        // mode but LOCATION_MODE_OFF counts as on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertTrue(GpsStatusReceiver.isLocationEnabled(app));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        assertFalse(GpsStatusReceiver.isLocationEnabled(app));
    }
}
