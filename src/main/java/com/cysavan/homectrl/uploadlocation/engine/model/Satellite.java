package com.cysavan.homectrl.uploadlocation.engine.model;

/**
 * One beacon heard during a scan period. Each checkInRSSI adds a sample; refreshRSSI makes the
 * RSSI the mean of the samples added since the last refresh.
 */
public class Satellite {
    public Beacon mBP;
    private double rssi;
    private double rssiSum = 0;
    private int rssiCount = 0;

    public Satellite(Beacon beacon) {
        this.mBP = beacon;
    }

    public Beacon getmBP() {
        return mBP;
    }

    public void checkInRSSI(double rssi) {
        rssiSum += rssi;
        rssiCount++;
    }

    public void refreshRSSI() {
        if (rssiCount > 0) {
            rssi = rssiSum / rssiCount;
        }
        rssiSum = 0;
        rssiCount = 0;
    }

    public double getRSSI() {
        return rssi;
    }
}
