package com.cysavan.homectrl.model;

/*
 * 接入方Model
 */
public class OrgModel
{

	private String orgCode;
	private String appCode;//应用场景标识

	public String getOrgCode()
	{
		return orgCode;
	}
	public String getAppCode()
	{
		return appCode;
	}

}
