/*
 * Holds one showcase item parsed by fromJson.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class Showcase implements Serializable{
	private long rpId;
	private String uid;
	private String imgUrl;
	private String title;
	public Showcase(){

	}

	public String getImgUrl() {
		return imgUrl;
	}
	public void fromJson(JSONObject jsonObj) {
		// Prints the whole JSON object to standard output on every call, before parsing.
		System.out.println(jsonObj.toString());
		rpId = jsonObj.optLong("rpId", 0);
		uid = jsonObj.optString("uid");
		imgUrl = jsonObj.optString("imgUrl", "");
		title = jsonObj.optString("title", "");
	}
	public String getTitle() {
		return title;
	}

}
