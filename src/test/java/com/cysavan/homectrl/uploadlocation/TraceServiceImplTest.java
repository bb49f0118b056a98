/*
 * Runs the whole SDK against StubBackend. startSdk registers the host's listeners, calls
 * IpsLocationSDK.init and starts the service; the tests then move Robolectric's main-looper clock
 * forward and wait for records at the backend. The backend takes requests on its own threads, so
 * records are polled with AndroidHost.await and picked out by this test's devno. The host-side
 * lists are CopyOnWriteArrayLists because callbacks may arrive off the test thread.
 */
package com.cysavan.homectrl.uploadlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cysavan.homectrl.AndroidHost;
import com.cysavan.homectrl.IpsLocationEventListener;
import com.cysavan.homectrl.IpsLocationHeartDataListener;
import com.cysavan.homectrl.IpsLocationSDK;
import com.cysavan.homectrl.http.ReqMethodUtil;
import com.cysavan.homectrl.model.HeartbeatDataModel;
import com.cysavan.homectrl.uploadlocation.impl.TraceServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class TraceServiceImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the IpsLocationEventListener set in startSdk, one event text per entry.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<HeartbeatDataModel> dataBeats = new CopyOnWriteArrayList<>();
    /**
     * Set by startSdk; it picks this test's records out of a backend that may also hold other
     * devices' records.
     */
    private String devno;

    /** The host's part: its listeners, then init, then Android starts the service. */
    private void startSdk(String device) throws Exception {
        devno = device;
        AndroidHost.backend();
        AndroidHost.newDevice(devno);
        // The casts choose which setIpsLocationListener overload takes each method reference.
        ReqMethodUtil.setIpsLocationListener((IpsLocationEventListener) events::add);
        ReqMethodUtil.setIpsLocationListener((IpsLocationHeartDataListener) dataBeats::add);
        IpsLocationSDK.init(app, "host-key");
        AndroidHost.startRequestedServices(TraceServiceImpl.class);
    }

    private static void runMainLooperFor(int seconds) {
        // idleFor advances the simulated clock and runs every main-looper task due in that span,
        // so minute-long timers pass at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<Map<String, String>> awaitRecords(String endpoint, int count) throws InterruptedException {
        // Polls until at least count records exist for this devno, then returns a fresh copy that
        // may hold more.
        AndroidHost.await(count + " records of " + endpoint, () -> AndroidHost.records(endpoint, devno).size() >= count);
        return AndroidHost.records(endpoint, devno);
    }

    @Test
    public void aliveAndDataBeatsReachTheBackendAndTheHost() throws Exception {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        startSdk("beats-device");

        // Within 61 simulated seconds the test expects one alive beat and two data beats.
        runMainLooperFor(61);

        Map<String, String> alive = awaitRecords(StubBackend.ALIVE, 1).get(0);
        assertNotNull(alive.get("updt"));
        List<Map<String, String>> data = awaitRecords(StubBackend.DATA, 2);
        // The adapter was never enabled, so bluetooth is "0"; gps is "1" from the enabled GPS
        // provider.
        assertEquals("0", data.get(0).get("bluetooth"));
        assertEquals("1", data.get(0).get("gps"));
        assertEquals("0", data.get(0).get("outState"));
        // the first beat without a beacon is a suspected out, the second a confirmed one
        assertEquals(List.of("0", "1"), data.stream().map(r -> r.get("outLev")).sorted().toList());
        // Both data beats also reached the host's IpsLocationHeartDataListener.
        assertEquals(2, dataBeats.size());
        assertTrue(events.stream().anyMatch(e -> e.contains("bluetooth")));
    }

    @Test
    public void deviceStateChangesPostTheirEvents() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        startSdk("events-device");

        // Bluetooth off, GPS off and both networks down should each give one event; the idle below
        // lets the receivers run.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, disconnected(ConnectivityManager.TYPE_MOBILE));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, disconnected(ConnectivityManager.TYPE_WIFI));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        List<Map<String, String>> posted = awaitRecords(StubBackend.EVENT, 3);
        // The states are sorted because the three posts may reach the backend in any order. The
        // host sees each event as its state, a 0 and a trailing space.
        assertEquals(List.of("closeblue", "closegps", "offline"), posted.stream().map(r -> r.get("state")).sorted().toList());
        assertEquals(List.of("closeblue 0 ", "closegps 0 ", "offline 0 "), events.stream().sorted().toList());
    }

    private static NetworkInfo disconnected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, false);
    }

    @Test
    public void noBeaconForTwoDataBeatsPostsOutWithTheLastNearestBeacon() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        byte[] advert = {0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 0x00, 0x07, 0x01, 0x02, (byte) 0xC5};
        // The shadow scanner hands this result to the scan the service starts; its MAC and RSSI
        // are what the out event reports later.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), ScanRecord.parseFromBytes(advert), -61, 0));
        startSdk("out-device");
        runMainLooperFor(30);
        // outState is "1" here, against "0" in the beacon-less test above, and no event has been
        // posted yet.
        assertEquals("1", awaitRecords(StubBackend.DATA, 1).get(0).get("outState"));
        assertTrue(AndroidHost.records(StubBackend.EVENT, devno).isEmpty());

        // Sixty more seconds give the further data beats after which the out event is posted.
        runMainLooperFor(60);

        Map<String, String> out = awaitRecords(StubBackend.EVENT, 1).get(0);
        assertEquals("out", out.get("state"));
        assertEquals("AA:BB:CC:DD:EE:01", out.get("beaconMac"));
        assertEquals("7", out.get("beaconMajor"));
        assertEquals("258", out.get("beaconMinor"));
        // The RSSI is written as a double, so the integer -61 given to the scan result comes back
        // as "-61.0".
        assertEquals("-61.0", out.get("beaconRssi"));
    }

    @Test
    public void wakeUpStartsTheServiceOnlyOnceInitialisedAndItsCancelActionCancelsTheWakeUp() throws Exception {
        AndroidHost.newDevice("wake-device");
        // Before startSdk has called init, the wake-up receiver starts no service.
        new WakeUpReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());

        startSdk("wake-device");
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // startSdk left an alarm whose PendingIntent targets TraceServiceImpl; two shadows read
        // its saved Intent back.
        Intent wakeUp = shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(TraceServiceImpl.class.getName(), wakeUp.getComponent().getClassName());
        // The boot-completed receiver starts the same service.
        new WakeUpReceiver.WakeUpAutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(TraceServiceImpl.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The cancel action removes the scheduled alarm, so none is left.
        new WakeUpReceiver().onReceive(app, new Intent(WakeUpReceiver.ACTION_CANCEL_JOB_ALARM_SUB));
        assertNull(shadowOf(am).peekNextScheduledAlarm());
    }
}
