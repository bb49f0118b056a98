package com.cysavan.homectrl.model;

import com.google.gson.JsonElement;

/*
 * 服务器返回Model
 */
public class ResponseModel
{

	/**
	 * data is kept as the JSON the server sent, so getData().toString() reads back as that JSON:
	 * true for a JSON true, an object's JSON text for an object.
	 */
	private String msg;
	private JsonElement data;

	public String getMsg()
	{
		return msg;
	}
	public JsonElement getData()
	{
		return data;
	}

}
