/*
 * Holds three string fields for an IPS event: two beacon fields whose names differ only in case,
 * plus a building id.
 */
package com.cysavan.homectrl.uploadlocation.bean;

public class IpsEventData {
    /**
     * iBeacons and ibeacons are separate fields, and setting one leaves the other unchanged.
     */
    private String iBeacons;
    private String ibeacons;
    /**楼幢id */
    private String buildingId;

    public String getiBeacons() {
        return iBeacons;
    }

    public void setiBeacons(String iBeacons) {
        this.iBeacons = iBeacons;
    }

    public String getIbeacons() {
        return ibeacons;
    }

    public void setIbeacons(String ibeacons) {
        this.ibeacons = ibeacons;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }
}
