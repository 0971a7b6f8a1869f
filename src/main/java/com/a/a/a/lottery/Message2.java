/*
 * Holds one message parsed by fromJson. setState lets the caller change the state locally after
 * parsing.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class Message2 implements Serializable{


	private long id;
	private String uid;
	private int msgType;
	private String body;
	private int state;
	private String time;

	public Message2(){

	}

	public long getId() {
		return id;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * id is read as a long. Absent keys give 0 or the empty string, and uid falls back on
	 * optString's own empty default.
	 */
	public void fromJson(JSONObject jsonObj) {
		id = jsonObj.optLong("id", 0);
		uid  = jsonObj.optString("uid");
		msgType = jsonObj.optInt("msgType", 0);
		state = jsonObj.optInt("state", 0);
		time = jsonObj.optString("time", "");
		body = jsonObj.optString("body", "");
	}
	public String getBody() {
		return body;
	}
	public int getState() {
		return state;
	}
	public int getMsgType() {
		return msgType;
	}
	public String getTime() {
		return time;
	}

}
