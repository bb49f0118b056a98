/*
 * A mutable holder for one location record: regions, device, user, phone, floor, enter and leave
 * times, project, a duration and a last-one flag. Every field starts as null, 0 or false and
 * changes only through its setter. No field is checked or derived from another; for example,
 * durationTime is stored exactly as given and is never computed from enterAt and leaveAt. toString
 * prints every field on one line.
 */
package com.cysavan.homectrl.uploadlocation.bean;

import java.util.ArrayList;
import java.util.Date;

public class BackgroundData {
    /**
     * The getter and setter for this field use the raw ArrayList type, so callers see no String
     * element type.
     */
    private ArrayList<String> locationRegions = null;
    private String locationRegion = null;
    private String deviceId = null;
    private String userDescription = null;
    private String phoneNumber = null;
    private String floorNumber = null;
    /**
     * The Date objects are stored and returned by reference, so a caller that changes one also
     * changes this record.
     */
    private Date enterAt = null;
    private Date leaveAt = null;
    private String floorName = null;
    private String project = null;
    /**
     * This class assigns no unit to durationTime; the value is stored as given.
     */
    private long durationTime = 0;
    private boolean lastOne = false;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public ArrayList getLocationRegions() {
        return locationRegions;
    }

    public void setLocationRegions(ArrayList locationRegions) {
        this.locationRegions = locationRegions;
    }

    public String getLocationRegion() {
        return locationRegion;
    }

    public void setLocationRegion(String locationRegion) {
        this.locationRegion = locationRegion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public Date getEnterAt() {
        return enterAt;
    }

    public void setEnterAt(Date enterAt) {
        this.enterAt = enterAt;
    }

    public Date getLeaveAt() {
        return leaveAt;
    }

    public void setLeaveAt(Date leaveAt) {
        this.leaveAt = leaveAt;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public boolean isLastOne() {
        return lastOne;
    }

    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null field prints as the text null, for
        // example deviceId='null'; the dates and the list use their own toString.
        return "BackgroundData{" +
                "locationRegions=" + locationRegions +
                ", locationRegion='" + locationRegion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userDescription='" + userDescription + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", floorNumber='" + floorNumber + '\'' +
                ", enterAt=" + enterAt +
                ", leaveAt=" + leaveAt +
                ", floorName='" + floorName + '\'' +
                ", project='" + project + '\'' +
                ", durationTime=" + durationTime +
                ", lastOne=" + lastOne +
                '}';
    }


}
