/*
 * Holds one honour entry for a lottery user, parsed by fromJson from six keys.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class Honour implements Serializable{
	private int lotteryId;
	private int honoursType;
	private String uid;
	private String name;
	private String head;
	private int honoursValue;

	public Honour(){

	}

	public int getHonoursType() {
		return honoursType;
	}
	/**
	 * Absent numeric keys become 0 and absent strings the empty string, including uid, which has
	 * no explicit default; each call overwrites all six fields.
	 */
	public void fromJson(JSONObject jsonObj) {
		lotteryId = jsonObj.optInt("lotteryId", 0);
		honoursType = jsonObj.optInt("honoursType", 0);
		uid  = jsonObj.optString("uid");
		name = jsonObj.optString("name", "");
		head  = jsonObj.optString("head", "");
		honoursValue = jsonObj.optInt("honoursValue", 0);
	}
	public String getUid() {
		return uid;
	}
	public String getName() {
		return name;
	}
	public String getHead() {
		return head;
	}
	public int getHonoursValue() {
		return honoursValue;
	}

}
