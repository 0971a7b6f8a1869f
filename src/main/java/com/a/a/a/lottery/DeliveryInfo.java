/*
 * Holds the delivery record for a prize, meaning its uid, state, lottery id and time, plus a
 * linked DeliveryAddress. The constructor creates an empty address owned by this object.
 */
package com.a.a.a.lottery;

import org.json.JSONObject;

public class DeliveryInfo {
	
	final PrizeInfo parent;
	public DeliveryAddress address;
	public String uid;
	public String state;
	public String lotteryId;
	public String time;
	
	public DeliveryInfo(PrizeInfo parent) {
		this.parent = parent;
		this.uid = "";
		this.state = "";
		this.lotteryId = "";
		this.time = "";
		this.address = new DeliveryAddress(this);
	}
	
	public String getTime() {
		return this.time;
	}
	
	public void setAddress(DeliveryAddress address) {
		this.address = address;
	}
	
	/**
	 * Reads only the four scalar keys and defaults each missing one to an empty string. It leaves
	 * address untouched, so address data must be parsed separately and attached with setAddress.
	 */
	public void fromJson(JSONObject jsonObject) {
		this.uid = jsonObject.optString("uid", "");
		this.state = jsonObject.optString("state", "");
		this.lotteryId = jsonObject.optString("lotteryId", "");
		this.time = jsonObject.optString("time", "");
	}
	
	public DeliveryAddress getAddress() {
		return address;
	}

	@Override
	public String toString() {
		return "DeliveryInfo [uid=" + uid + ", state=" + state + ", lotteryId=" + lotteryId + ", time=" + time + "]";
	}
	
}
