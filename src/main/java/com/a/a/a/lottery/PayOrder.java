/*
 * Holds a payment order response parsed by fromJson; only tokenId has a getter.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class PayOrder implements Serializable{
	private String charset;
	private String tokenId;
	private String services;
	private String signType;
	private String status;
	private String version;

	public PayOrder(){

	}

	public String getTokenId() {
		return tokenId;
	}
	/**
	 * Maps the underscore keys token_id and sign_type onto the camel-case fields; absent keys
	 * leave empty strings.
	 */
	public void fromJson(JSONObject jsonObj) {
		charset = jsonObj.optString("charset", "");
		tokenId = jsonObj.optString("token_id", "");
		services = jsonObj.optString("services", "");
		signType = jsonObj.optString("sign_type", "");
		version = jsonObj.optString("version", "");
		status = jsonObj.optString("status", "");

	}

}
