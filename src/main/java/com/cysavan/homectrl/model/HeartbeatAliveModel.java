/*
 * Holds one heartbeat report (device serial, org code, app code and report time) as plain strings
 * with no validation; each stays null until set.
 */
package com.cysavan.homectrl.model;

/*
 * 心跳发送Model
 */
public class HeartbeatAliveModel
{

	private String devno;
	private String orgCode;
	
	private String appCode;//应用场景标识
	private String updt;//上报时间
	
	public String getAppCode()
	{
		return appCode;
	}
	public void setAppCode(String appCode)
	{
		this.appCode = appCode;
	}
	public String getOrgCode()
	{
		return orgCode;
	}
	public void setOrgCode(String orgCode)
	{
		this.orgCode = orgCode;
	}
	public String getDevno()
	{
		return devno;
	}
	public void setDevno(String devno)
	{
		this.devno = devno;
	}
	public String getUpdt()
	{
		return updt;
	}
	public void setUpdt(String updt)
	{
		this.updt = updt;
	}
	
}
