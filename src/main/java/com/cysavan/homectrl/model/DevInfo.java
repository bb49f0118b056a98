package com.cysavan.homectrl.model;

/*
 * 设备绑定Model
 */
public class DevInfo
{

	private String devno;//设备序列号
	private String orgCode;
	private String appCode;//应用场景标识

	public String getDevno()
	{
		return devno;
	}
	public void setDevno(String devno)
	{
		this.devno = devno;
	}
	public String getOrgCode()
	{
		return orgCode;
	}
	public void setOrgCode(String orgCode)
	{
		this.orgCode = orgCode;
	}
	public String getAppCode()
	{
		return appCode;
	}
	public void setAppCode(String appCode)
	{
		this.appCode = appCode;
	}

}
