/*
 * Holds one coin transaction read from JSON by fromJson, which sets all ten fields on each call;
 * getters expose the record type, type, cost, remark and time.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class CoinRecord implements Serializable{
	private long id;
	private String uid;
	private String tid;
	private int type;
	private int recordType;
	private int code;
	private int cost;
	private int costType;
	private String remark;
	private String time;

	public CoinRecord(){

	}

	public int getRecordType() {
		return recordType;
	}
	/**
	 * uid, tid, remark and time use optString without a default, but an absent key still yields
	 * the empty string, while absent numbers become 0; id is read as a long.
	 */
	public void fromJson(JSONObject jsonObj) {
		id = jsonObj.optLong("id", 0);
		uid  = jsonObj.optString("uid");
		tid  = jsonObj.optString("tid");
		type = jsonObj.optInt("type", 0);
		recordType = jsonObj.optInt("recordType", 0);
		code = jsonObj.optInt("code", 0);
		cost = jsonObj.optInt("cost", 0);
		costType = jsonObj.optInt("costType", 0);
		remark = jsonObj.optString("remark");
		time = jsonObj.optString("time");
	}
	public int getType() {
		return type;
	}
	public int getCost() {
		return cost;
	}
	public String getRemark() {
		return remark;
	}
	public String getTime() {
		return time;
	}

}
