/*
 * Sends one JSON HTTP request on a background thread and passes the response stream or an error
 * text to a ResponseCallback. execute starts a RequestThread, which calls performRequest.
 * performRequest checks connectivity, opens the connection, writes the body given to setBody and
 * routes the status to onStream or onError. Every connection carries an encrypted headKey header
 * built from stored user and device values. The connection field is shared between these steps, so
 * one instance handles one request at a time.
 */
package com.telbezo.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.a.a.a.crypto.JniStringEncryptor;
import com.app.client.core.prefs.UserPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import os.imlianlian.telbezo.storage.PrefsStore;

public class HttpRequest {

	// Request Mode: 1 = POST, 0 = GET
	private int requestMode = 1;
	// Request Body
	private byte[] body = null;
	// URL
	private String url;
	private String method;
	// Connection
	private HttpURLConnection connection;

	private ResponseCallback listener;

	private RequestThread worker;

	private int responseCode;
	
	private Context context;
	private PrefsStore prefs;

	/**
	 * @param url
	 * @param listener
	 */
	public HttpRequest(String url, ResponseCallback listener,Context context) {
		this.url = url;
		this.listener = listener;
		this.context=context;
		this.prefs=new PrefsStore(context);
	
	}

	/**
	 * Runs on the worker thread, so listener calls arrive there. With no active network it reports
	 * an error and opens no connection.
	 */
	void performRequest(RequestThread thread) {
		boolean error=false;
		boolean tError=false;
		boolean wapSkipped=false;
		InputStream inputStream =null;
		OutputStream os = null;
		if(!isNetworkAvailable()){
			this.listener.onError("当前网络不可用");
		}else{
			try {
				// Loops at most twice: a second pass happens only after a WAP gateway response,
				// and every other path returns or throws.
				for (;;) {
					connection = openConnection();
					byte[] body = getBody();
					// Content-Length must be set before getOutputStream, because request headers
					// can no longer change once the output stream has connected.
					if (requestMode == 1 && body != null) {				
						connection.setRequestProperty("Content-Length",
								String.valueOf(body.length));
						os = connection.getOutputStream();
						os.write(body);
						os.flush();
					}
					// Reading a header makes HttpURLConnection send the request and read the
					// response headers, so the body must already be written.
					String contentType= connection.getHeaderField("Content-Type");
					// a WAP gateway page is skipped by reconnecting once
					if(!wapSkipped && contentType!=null && contentType.startsWith("text/vnd.wap.wml")){
						wapSkipped=true;
						continue;
					}

					responseCode = connection.getResponseCode();	
					switch (responseCode) {
					case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
						this.listener.onError("网络好像有点问题，请求超时");
						return;
					case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
						this.listener.onError("网络好像有点问题，请求超时");
						return;
					// The finally block closes this stream right after onStream returns, so the
					// callback must read all of it before returning.
					case HttpURLConnection.HTTP_OK:
						inputStream = connection.getInputStream();
						this.listener.onStream(inputStream);
						return;
					}
					// any other status: failure notice after cleanup
					error=true;
					return;
				}
			} catch (ConnectTimeoutException e) {
				tError=true;
			} catch (IllegalArgumentException e) {
				error=true;
			} catch (ClassCastException e) {
				error=true;
			} catch (IOException e) {
				error=true;
			} catch (Exception e) {
				error=true;
			} catch (Throwable t) {
				error=true;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {

					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {

					}
				}
				if (connection != null) {
					connection.disconnect();
				}
				if (error)
					this.listener.onError("请求失败，请稍后再试...");
				if (tError)
					this.listener.onError("网络好像有点问题，请求超时");
			}
			
		}
	}


	/**
	 * Stores the connection in the field before returning it, since attachHeadKey reads that
	 * field. GET allows cached responses and POST does not.
	 */
	private HttpURLConnection openConnection() throws IOException {
		
		URL u = new URL(url);
		connection = (HttpURLConnection) u.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);

		if (requestMode == 0) {
			method = "GET";
			connection.setUseCaches(true);
		} else {
			method = "POST";
			connection.setUseCaches(false);
		}
		connection.setRequestMethod(method);
		connection.setInstanceFollowRedirects(true);
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Content-Type", "application/json");
		attachHeadKey();
		return connection;
	}
	private void attachHeadKey(){
		connection.setRequestProperty("headKey", buildHeadKey());
	}
	/**
	 * org.json drops a key whose value is null, so a missing preference leaves its key out. If a
	 * put throws, the fields added so far are still encrypted and sent.
	 */
	private String buildHeadKey(){
		JSONObject headKeyObject=new JSONObject();
        try {
        	headKeyObject.put("uid", UserPrefs.getUserString(context, "Uid"));
        	headKeyObject.put("loginKey", UserPrefs.getUserString(context, "loginCode"));
        	headKeyObject.put("osType", 0);
        	headKeyObject.put("version", prefs.getString("versionCode", null));
        	headKeyObject.put("channel", prefs.getString("channel", null));
        	headKeyObject.put("imei", prefs.getString("imei", null));
        } catch (Exception e) {
        	
        }
        return JniStringEncryptor.encrypt(headKeyObject.toString());
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
		}
	}

	public byte[] getBody() {
		return body;
	}

	public void execute() {
		worker = new RequestThread(this);
		worker.start();
	}
}
