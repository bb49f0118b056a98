package com.cysavan.homectrl.uploadlocation.engine.model;

/**
 * One scanned iBeacon. id_btle is the same for the same beacon on every scan.
 */
public class Beacon {
    public long id_btle;
    public String mac_btle;
    public String major;
    public String minor;

    public String getMac_btle() {
        return mac_btle;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }
}
