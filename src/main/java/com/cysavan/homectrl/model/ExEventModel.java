/*
 * Carries one device's abnormal-event record as plain strings with getters and setters: device
 * serial, level, state, start time, and the readings of an ibeacon.
 */
package com.cysavan.homectrl.model;

public class ExEventModel
{

	/**
	 * Five string constants whose values are their own names; this class never assigns them to a
	 * field, so callers choose where they go.
	 */
	public static final String out = "out";
	public static final String offline = "offline";
	public static final String closeblue = "closeblue";
	public static final String closegps = "closegps";
	public static final String unkown = "unkown";
	
	/**
	 * Every field is a String with no parsing or range checks, including the time and signal
	 * strength, and each stays null until its setter runs.
	 */
	private String devno;//设备序列号
	private String eventLev;//事件等级
	private String state;//异常事件状态
	private String occurDt;//开始时间
	
	
	private String beaconMac;//ibeacon 的mac地址
	private String beaconMajor;//ibeacon 的major
	private String beaconMinor;//ibeacon 的minor
	private String beaconRssi;//ibeacon接收到的信号强度 
	
	public String getBeaconMac()
	{
		return beaconMac;
	}
	public void setBeaconMac(String beaconMac)
	{
		this.beaconMac = beaconMac;
	}
	public String getBeaconMajor()
	{
		return beaconMajor;
	}
	public void setBeaconMajor(String beaconMajor)
	{
		this.beaconMajor = beaconMajor;
	}
	public String getBeaconMinor()
	{
		return beaconMinor;
	}
	public void setBeaconMinor(String beaconMinor)
	{
		this.beaconMinor = beaconMinor;
	}
	public String getBeaconRssi()
	{
		return beaconRssi;
	}
	public void setBeaconRssi(String beaconRssi)
	{
		this.beaconRssi = beaconRssi;
	}
	public String getEventLev()
	{
		return eventLev;
	}
	public void setEventLev(String eventLev)
	{
		this.eventLev = eventLev;
	}
	public String getDevno()
	{
		return devno;
	}
	public void setDevno(String devno)
	{
		this.devno = devno;
	}
	public String getState()
	{
		return state;
	}
	public void setState(String state)
	{
		this.state = state;
	}
	public String getOccurDt()
	{
		return occurDt;
	}
	public void setOccurDt(String occurDt)
	{
		this.occurDt = occurDt;
	}
	
}
