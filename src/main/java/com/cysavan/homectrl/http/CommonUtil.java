/*
 * Serializes objects to JSON with the shared Gson and strips keys whose value is empty, null or
 * missing, so blank fields do not reach the server. escapeBlank does this with three regex passes
 * over the JSON text.
 */
package com.cysavan.homectrl.http;

import android.app.Activity;

import com.google.gson.Gson;
import com.cysavan.homectrl.http.requestmap.GsonUtil;

public class CommonUtil extends Activity{
	// Gson 处理工具
	public static Gson gson = GsonUtil.getDefaultGson();
	// 转换为json并去空，避免空属性传递到后台
	public static String toJson(Object src) {
		return escapeBlank(gson.toJson(src));
	}
	// 去除多余的json字符串
	public static String escapeBlank(String jsonStr) {
		// Null input is returned as is.
		if (jsonStr == null) {
			return jsonStr;
		}
		// 去除类似 "gid":"",或者"gid":null,或者"gid":NULL 等多余字符
		jsonStr = jsonStr.replaceAll("\"\\w+\":\"\",|\"\\w+\":null,|\"\\w+\":NULL,|\"\\w+\":,", "");
		// 去除类似,"gid":""或者,"gid":null,或者,"gid":NULL 等多余字符
		jsonStr = jsonStr.replaceAll(",\"\\w+\":\"\"|,\"\\w+\":null|,\"\\w+\":NULL", "");
		// 去除类似{"pageNo":""}或者{"gid":null}或者{"gid":NULL} 等多余字符，故将结果处理为{}
		jsonStr = jsonStr.replaceAll("\\{\"\\w+\":\"\"\\}|\\{\"\\w+\":null\\}|\\{\"\\w+\":NULL\\}|\\{\"\\w+\":\\}", "{}");
		return jsonStr;
	}
}
