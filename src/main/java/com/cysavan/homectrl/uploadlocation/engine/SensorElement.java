/*
 * Represents one timestamped sensor record: a step, a heading, a beacon scan or a GPS fix. Each
 * builder method sets type, its own fields and timestamp, then returns this, so a call can chain
 * from new SensorElement(). Fields that belong to other types keep whatever values they already
 * had. Replay code reads getType to choose how to handle a record and compares timestamp values to
 * pace the replay.
 */
package com.cysavan.homectrl.uploadlocation.engine;

import android.location.Location;

import com.cysavan.homectrl.uploadlocation.engine.model.Satellite;

import java.util.ArrayList;
import java.util.List;

public class SensorElement {
    /**
     * The default is 0, which matches none of the TYPE_ constants until a builder method runs.
     */
    public int type;

    public static final int TYPE_STEP = 1;
    public static final int TYPE_HEADING = 2;
    public static final int TYPE_BEACON = 3;
    public static final int TYPE_GPS = 4;

    public int step;
    public double heading;
    public List<Beacon> scanResult;
    public double longitude;
    public double latitude;
    public double accuracy;
    public double speed;

    public long timestamp;

    public int getType() {
        return this.type;
    }

    public SensorElement step(int step) {
        this.type = TYPE_STEP;
        this.step = step;
        // The timestamp is the wall-clock time at build time, not the time the sensor produced the
        // reading.
        this.timestamp = System.currentTimeMillis();
        return this;
    }

    public SensorElement heading(double heading) {
        this.type = TYPE_HEADING;
        this.heading = heading;
        this.timestamp = System.currentTimeMillis();
        return this;
    }

    public static class Beacon {
        public double rssi;
        public long id_btle;
    }

    /**
     * Copies only the id and RSSI from each Satellite, so the record holds no reference to the
     * scan objects. An empty input gives an empty scanResult.
     */
    public SensorElement beacon(List<Satellite> scanResult) {
        this.type = TYPE_BEACON;
        List<Beacon> beaconList = new ArrayList<>();
        for (Satellite scan : scanResult) {
            Beacon b = new Beacon();
            b.id_btle = scan.mBP.id_btle;
            b.rssi = scan.getRSSI();
            beaconList.add(b);
        }
        this.scanResult = beaconList;
        this.timestamp = System.currentTimeMillis();
        return this;
    }

    public SensorElement gps(Location location) {
        this.type = TYPE_GPS;
        this.longitude = location.getLongitude();
        this.latitude = location.getLatitude();
        // accuracy and speed are widened from float to double.
        this.accuracy = location.getAccuracy();
        this.speed = location.getSpeed();
        this.timestamp = System.currentTimeMillis();
        return this;
    }
}
