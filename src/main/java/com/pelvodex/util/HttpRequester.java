/*
 * Single shared helper that POSTs form-encoded UTF-8 parameters and returns the response body as
 * text. It throws on any non-200 status.
 */
package com.pelvodex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

//以表单方式提交参数，返回服务端的内容
public class HttpRequester {

	private static HttpRequester instance;

	/**
	 * Created lazily on first use. The synchronization ensures that concurrent first calls still
	 * share one instance.
	 */
	public static synchronized HttpRequester getInstance() {
		if (instance == null) {
			instance = new HttpRequester();
		}
		return instance;
	}

	public String request(String url, String[] names, String[] values) throws Exception {
		StringBuilder params = new StringBuilder();
		// Unlike NetUtil.request, names must be non-null here. Values are URL-encoded but names
		// are sent as given, so the name "a" with value "x y" becomes "a=x+y".
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				params.append('&');
			}
			params.append(names[i]).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
		}
		HttpURLConnection conn = NetworkUtil.openConnection(url);
		try {
			// Enabling output makes HttpURLConnection send a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				throw new Exception(url + " 返回状态码：" + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs even when the status check throws, so the connection is always released.
			conn.disconnect();
		}
	}
}
