/*
 * Turns any object into a key=value&key=value string: CommonUtil.toJson writes the object as JSON,
 * org.json reads it back, and mapToString joins its top-level entries.
 */
package com.cysavan.homectrl.http.requestmap;

import com.cysavan.homectrl.http.CommonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatMap {

	public static String getReqString(Object object) {
		String jsonStr = CommonUtil.toJson(object);
		String reqMap = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = jsonObject.get(key);
				// The empty check runs before the trim, so a value of only spaces is kept as
				// "key="; a JSON null arrives as JSONObject.NULL, whose text is "null", so it is
				// kept too.
				if (null != value && !value.toString().isEmpty()) {	
					map.put(key, value.toString().trim());
				}
			}
			reqMap = mapToString(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reqMap;

	}

	public static String mapToString(Map<String, String> map) {
		String reqMap ="";
		for (String key : map.keySet()) {
			// Pairs follow HashMap iteration order, so key order is not fixed; {a=1, b=2} builds
			// "a=1&b=2&", then the trailing & is cut, and an empty map gives "".
			reqMap += key + "=" + map.get(key) + "&";
		}
		if (reqMap.length()>0) {
			reqMap = reqMap.substring(0, reqMap.length()-1);
		}
		return reqMap;
	}

}
