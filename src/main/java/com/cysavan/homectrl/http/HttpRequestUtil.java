package com.cysavan.homectrl.http;

import com.cysavan.homectrl.http.requestmap.GsonUtil;
import com.cysavan.homectrl.model.ResponseModel;
import com.cysavan.homectrl.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP 请求: each call answers the server's reply as a ResponseModel, or null when the request
 * fails (no connection, an error status or a reply that is not JSON).
 */
public class HttpRequestUtil {
	private static final String TAG = "HttpRequestUtil";
	private static final int TIMEOUT = 10000;

	/**
	 * GET url?params
	 */
	public static ResponseModel securityGet(String url, String params) {
		return request("GET", url + "?" + params, null);
	}

	/**
	 * POST params as an x-www-form-urlencoded body
	 */
	public static ResponseModel sendPost(String url, String params) {
		return request("POST", url, params);
	}

	private static ResponseModel request(String method, String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return GsonUtil.getDefaultGson().fromJson(reply.toString("UTF-8"), ResponseModel.class);
		} catch (Exception e) {
			L.e(TAG, url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
