package com.cysavan.homectrl.model;

/*
 * 定位数据心跳Model: the alive beat's devno, orgCode, appCode and updt, with the device's state
 */
public class HeartbeatDataModel extends HeartbeatAliveModel
{

	private String lat;
	private String lng;

	private String bluetooth;//蓝牙是否关闭;0关闭，1打开
	private String gps;//gps是否关闭;0关闭，1打开
	private String outLev;//状态的级别,针对外出：0确定，1疑似
	private String outState;//是否外出:0:外出，1正常

	public String getLat()
	{
		return lat;
	}
	public void setLat(String lat)
	{
		this.lat = lat;
	}
	public String getLng()
	{
		return lng;
	}
	public void setLng(String lng)
	{
		this.lng = lng;
	}
	public String getBluetooth()
	{
		return bluetooth;
	}
	public void setBluetooth(String bluetooth)
	{
		this.bluetooth = bluetooth;
	}
	public String getGps()
	{
		return gps;
	}
	public void setGps(String gps)
	{
		this.gps = gps;
	}
	public String getOutLev()
	{
		return outLev;
	}
	public void setOutLev(String outLev)
	{
		this.outLev = outLev;
	}
	public String getOutState()
	{
		return outState;
	}
	public void setOutState(String outState)
	{
		this.outState = outState;
	}

}
