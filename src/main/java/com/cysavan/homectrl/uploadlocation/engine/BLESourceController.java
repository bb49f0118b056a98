package com.cysavan.homectrl.uploadlocation.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cysavan.homectrl.uploadlocation.engine.model.Beacon;
import com.cysavan.homectrl.uploadlocation.engine.model.Satellite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans BLE for iBeacons. Every scan period, on the main looper, the beacons heard in that period
 * are handed on with the mean of their RSSI samples.
 */
public class BLESourceController {
    private static final long SCAN_PERIOD = 1000;
    private static final int APPLE_COMPANY_ID = 0x004C;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Satellite> heard = new LinkedHashMap<Long, Satellite>();
    private OnSourceUpdateCallback callback;
    private BluetoothLeScanner scanner;

    public BLESourceController(Context context) {
        this.context = context;
    }

    public void setOnBTLESourceUpdateCallback(OnSourceUpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when the device has no Bluetooth adapter or it is off.
     */
    public void enableSource() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) return;
        scanner = adapter.getBluetoothLeScanner();
        scanner.startScan(scanCallback);
        handler.postDelayed(updateProcedure, SCAN_PERIOD);
    }

    public void disableSource() {
        handler.removeCallbacks(updateProcedure);
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (IllegalStateException e) {
                // Bluetooth was turned off meanwhile, which already ended the scan.
            }
            scanner = null;
        }
        heard.clear();
    }

    private final Runnable updateProcedure = new Runnable() {
        @Override
        public void run() {
            callback.OnUpdateBegin();
            List<Satellite> scans = new ArrayList<Satellite>(heard.values());
            heard.clear();
            for (Satellite scan : scans) {
                scan.refreshRSSI();
            }
            callback.OnFPScanUpdated(scans);
            handler.postDelayed(this, SCAN_PERIOD);
        }
    };

    /**
     * An iBeacon advert's manufacturer data: company 0x004C, then 0x02 0x15, the 16-byte UUID,
     * major (2 bytes), minor (2 bytes) and tx power (1 byte). Other adverts are ignored.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_COMPANY_ID);
            if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) return;
            String mac = result.getDevice().getAddress();
            long id = Long.parseLong(mac.replace(":", ""), 16);
            Satellite satellite = heard.get(id);
            if (satellite == null) {
                Beacon beacon = new Beacon();
                beacon.id_btle = id;
                beacon.mac_btle = mac;
                beacon.major = String.valueOf(((data[18] & 0xff) << 8) | (data[19] & 0xff));
                beacon.minor = String.valueOf(((data[20] & 0xff) << 8) | (data[21] & 0xff));
                satellite = new Satellite(beacon);
                heard.put(id, satellite);
            }
            satellite.checkInRSSI(result.getRssi());
        }
    };

    public interface OnSourceUpdateCallback {
        void OnFPScanUpdated(List<Satellite> scans);

        void OnUpdateBegin();
    }
}
