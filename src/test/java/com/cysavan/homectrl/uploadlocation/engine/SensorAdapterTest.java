/*
 * Exercises SensorAdapter in two modes. In live mode it runs a BLE scan and hands each period's
 * iBeacons to the listener as a list of Satellite. In replay mode, load takes SensorElement
 * records and playPlayer feeds their beacon lists back on one worker thread. Player state is
 * checked straight from the fields inPlay, playIndex and fromRealSignal.
 */
package com.cysavan.homectrl.uploadlocation.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.cysavan.homectrl.AndroidHost;
import com.cysavan.homectrl.uploadlocation.engine.model.Beacon;
import com.cysavan.homectrl.uploadlocation.engine.model.Satellite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SensorAdapterTest {
    private final List<List<Satellite>> scans = new CopyOnWriteArrayList<>();

    /**
     * Builds a ScanResult whose advert varies only by MAC, company id and RSSI, so each test
     * changes just what it checks.
     */
    private static ScanResult advert(BluetoothAdapter adapter, String mac, int company, int rssi) {
        byte[] bytes = {0x1A, (byte) 0xFF, (byte) company, 0x00, 0x02, 0x15,
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 0x01, 0x00, 0x00, 0x2A, (byte) 0xC5};
        return new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(bytes), rssi, 0);
    }

    @Test
    public void liveScanHandsEachIBeaconOncePerPeriodWithItsMeanRssi() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(advert(adapter, "AA:BB:CC:DD:EE:02", 0x4C, -60));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(advert(adapter, "AA:BB:CC:DD:EE:02", 0x4C, -70));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(advert(adapter, "AA:BB:CC:DD:EE:03", 0x06, -50));

        // Two adverts from one MAC with company 0x4C and one with company 0x06 come out as a
        // single Satellite. The 0x06 advert is dropped and the repeated MAC merged.
        SensorAdapter sensorAdapter = new SensorAdapter(RuntimeEnvironment.getApplication()).setOnSensorEventListner(scans::add).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, scans.size());
        assertEquals(1, scans.get(0).size());
        Satellite satellite = scans.get(0).get(0);
        assertEquals("AA:BB:CC:DD:EE:02", satellite.getmBP().getMac_btle());
        assertEquals("256", satellite.getmBP().getMajor());
        assertEquals("42", satellite.getmBP().getMinor());
        // The RSSI is the mean of the two readings: (-60 + -70) / 2 = -65.
        assertEquals(-65.0, satellite.getRSSI(), 0.001);

        sensorAdapter.stop();
        // Three more seconds after stop bring no further scan, and the scanner holds no callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, scans.size());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /**
     * A Satellite's RSSI is checked in and refreshed so that getRSSI returns it; the Satellite is
     * then wrapped in a SensorElement with the given timestamp.
     */
    private static SensorElement record(long id, double rssi, long timestamp) {
        Beacon beacon = new Beacon();
        beacon.id_btle = id;
        Satellite satellite = new Satellite(beacon);
        satellite.checkInRSSI(rssi);
        satellite.refreshRSSI();
        List<Satellite> scan = new ArrayList<>();
        scan.add(satellite);
        SensorElement element = new SensorElement().beacon(scan);
        element.timestamp = timestamp;
        return element;
    }

    @Test
    public void loadedRecordsReplayToTheListenerInTheirOrder() throws Exception {
        List<SensorElement> records = new ArrayList<>();
        records.add(record(11, -50, 1000));
        records.add(record(12, -55, 1100));
        records.add(record(13, -60, 1200));

        new SensorAdapter(RuntimeEnvironment.getApplication()).setOnSensorEventListner(scans::add).load(records).playPlayer();

        // Playback runs on another thread, so the test polls until all three scans have arrived.
        AndroidHost.await("three replayed scans", () -> scans.size() == 3);
        assertEquals(12, scans.get(1).get(0).mBP.id_btle);
        assertEquals(13, scans.get(2).get(0).mBP.id_btle);
        assertEquals(-60.0, scans.get(2).get(0).getRSSI(), 0.001);
    }

    private static long replayThreads(Set<Thread> before) {
        // Counts threads that did not exist before and are running code of a SensorAdapter inner
        // class, judged from their stack frames.
        return Thread.getAllStackTraces().entrySet().stream().filter(thread -> !before.contains(thread.getKey())
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(SensorAdapter.class.getName() + "$"))).count();
    }

    @Test
    public void replayRunsOnOneThreadThatEndsAfterTheLastRecord() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        List<SensorElement> records = new ArrayList<>();
        records.add(record(21, -50, 1000));
        records.add(record(22, -50, 1500));
        SensorAdapter sensorAdapter = new SensorAdapter(RuntimeEnvironment.getApplication()).setOnSensorEventListner(scans::add).load(records);

        sensorAdapter.playPlayer();
        // Play, pause and play again must leave at most one replay thread, and each of the two
        // records must reach the listener once.
        sensorAdapter.pausePlayer();
        sensorAdapter.playPlayer();
        Thread.sleep(200);
        assertTrue(replayThreads(before) <= 1);
        // The thread ends by itself after the last record, with no stopPlayer call.
        AndroidHost.await("the replay thread to end", () -> replayThreads(before) == 0);
        assertEquals(2, scans.size());
    }

    @Test
    public void playerPositionRules() throws Exception {
        SensorAdapter sensorAdapter = new SensorAdapter(RuntimeEnvironment.getApplication());
        // Stopping before anything is loaded leaves inPlay false.
        sensorAdapter.stopPlayer();
        assertFalse(sensorAdapter.inPlay);

        List<SensorElement> records = new ArrayList<>();
        records.add(record(1, -50, 1000));
        records.add(record(2, -50, 2000));
        records.add(record(3, -50, 6000));
        sensorAdapter.load(records);
        // Loading records switches the adapter off the live signal.
        assertFalse(sensorAdapter.fromRealSignal);

        // 150 percent is held to the last index, 2.
        sensorAdapter.setPercentagePlayer(150);
        assertEquals(2, sensorAdapter.playIndex);
        sensorAdapter.setPercentagePlayer(0);
        assertEquals(0, sensorAdapter.playIndex);
        // The timestamps span 1000 to 6000, so 50 percent lands at 3500, and index 2 is the first
        // record not before it.
        sensorAdapter.setPercentagePlayer(50);
        assertEquals(2, sensorAdapter.playIndex);
        // playing rebases the clock to the current record; seeking still counts from the start
        sensorAdapter.playPlayer();
        AndroidHost.await("the last record played", () -> !sensorAdapter.inPlay);
        sensorAdapter.setPercentagePlayer(10);
        // 10 percent of the 5000 span gives 1000 + 500 = 1500, which falls to index 1.
        assertEquals(1, sensorAdapter.playIndex);
        sensorAdapter.stopPlayer();
        // stopPlayer puts the position back to the first record.
        assertEquals(0, sensorAdapter.playIndex);
    }
}
