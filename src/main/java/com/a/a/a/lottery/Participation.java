/*
 * Holds one participation entry parsed by fromJson from twelve keys, with getters for the user,
 * the counts, the time and the IP data.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class Participation implements Serializable{
	private int id;
	private int lotteryId;
	private String uid;
	private String name;
	private String head;
	private int num;
	private int no;
	private String time;
	/**
	 * lottery and win are read with optString, so a nested object or a number under these keys is
	 * kept as its text form.
	 */
	private String lottery;
	private String win;
	private String ipLocation;
	private String ip;

	public Participation(){

	}

	public String getUid() {
		return uid;
	}
	/**
	 * Absent numbers become 0 and absent strings the empty string; each call replaces every field.
	 */
	public void fromJson(JSONObject jsonObj) {
		id = jsonObj.optInt("id", 0);
		lotteryId = jsonObj.optInt("lotteryId", 0);
		uid = jsonObj.optString("uid");
		name = jsonObj.optString("name", "");
		head = jsonObj.optString("head", "");
		num = jsonObj.optInt("num", 0);
		no = jsonObj.optInt("no", 0);
		time = jsonObj.optString("time", "");
		lottery = jsonObj.optString("lottery", "");
		win = jsonObj.optString("win", "");
		ipLocation = jsonObj.optString("ipLocation", "");
		ip = jsonObj.optString("ip", "");
	}
	public String getName() {
		return name;
	}
	public String getHead() {
		return head;
	}
	public int getNum() {
		return num;
	}
	public int getNo() {
		return no;
	}
	public String getTime() {
		return time;
	}

	public String getIpLocation() {
		return ipLocation;
	}
	public String getIp() {
		return ip;
	}
}
