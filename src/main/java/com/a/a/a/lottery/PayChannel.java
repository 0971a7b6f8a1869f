/*
 * Holds one payment channel parsed by fromJson: its id, numeric pay type, type label, description
 * and image.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class PayChannel implements Serializable{
	private int id;
	private int payType;
	private String payTypeStr;
	private String bankDesc;
	private String bankImg;

	public PayChannel(){

	}

	public int getPayType() {
		return payType;
	}
	/**
	 * Absent keys give 0 or the empty string, so a channel with no payType reads as type 0.
	 */
	public void fromJson(JSONObject jsonObj) {
		id = jsonObj.optInt("id", 0);
		payType = jsonObj.optInt("payType", 0);
		payTypeStr = jsonObj.optString("payTypeStr", "");
		bankDesc = jsonObj.optString("bankDesc", "");
		bankImg = jsonObj.optString("bankImg", "");
	}
	public String getPayTypeStr() {
		return payTypeStr;
	}
	public String getBankDesc() {
		return bankDesc;
	}
	public String getBankImg() {
		return bankImg;
	}

}
