/*
 * Stand-in for the Qiniu upload SDK's uploader. It posts the file's bytes as the raw body to the
 * upload server that stubs/backend replaces (POST http://api.example/upload?token=..&key=.., plus the
 * caller's "x:" params) and hands the server's JSON reply ({"key", "hash", "url"}) to the callback on
 * the main thread; a refusal ({"state": false, ...}) or any other failure goes to a(Exception).
 */
package com.qiniu.upload;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.a.d;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class Uploader {
	static final String UPLOAD_URL = "http://api.example/upload";

	public void put(final File file, final String key, final String token,
			final Map<String, String> params, final d callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					final JSONObject reply = post(file, key, token, params);
					result = new Runnable() {
						@Override
						public void run() {
							callback.a(reply);
						}
					};
				} catch (final Exception e) {
					result = new Runnable() {
						@Override
						public void run() {
							callback.a(e);
						}
					};
				}
				new Handler(Looper.getMainLooper()).post(result);
			}
		}).start();
	}

	private static JSONObject post(File file, String key, String token, Map<String, String> params)
			throws Exception {
		StringBuilder url = new StringBuilder(UPLOAD_URL).append("?token=").append(URLEncoder.encode(token, "UTF-8"))
				.append("&key=").append(URLEncoder.encode(key, "UTF-8"));
		for (Map.Entry<String, String> e : params.entrySet()) {
			url.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// Sends the file as a raw octet-stream body with token and key in the query string, unlike
		// Qiniu's upload API, which takes them as fields of a multipart form.
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		OutputStream os = conn.getOutputStream();
		InputStream in = new FileInputStream(file);
		try {
			copy(in, os);
		} finally {
			in.close();
			os.close();
		}
		int code = conn.getResponseCode();
		InputStream is = code == 200 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (is != null) {
			copy(is, body);
			is.close();
		}
		JSONObject reply = code == 200 ? new JSONObject(body.toString("UTF-8")) : null;
		if (reply == null || !reply.optBoolean("state", true)) {
			throw new Exception("upload failed: HTTP " + code + " " + body.toString("UTF-8"));
		}
		return reply;
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
