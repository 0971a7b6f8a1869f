/*
 * Holds one notice with id, title, reason, link and creation date, all set by fromJson and read
 * through getters.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class Notice implements Serializable{
	private int id;
	private String title;
	private String reason;
	private String linkUrl;
	private String createDate;

	public Notice(){

	}

	public int getId() {
		return id;
	}
	/**
	 * Every field is overwritten on each call; absent keys yield 0 or the empty string.
	 */
	public void fromJson(JSONObject jsonObj) {
		id = jsonObj.optInt("id", 0);
		title = jsonObj.optString("title", "");
		reason = jsonObj.optString("reason", "");
		linkUrl  = jsonObj.optString("linkUrl", "");
		createDate  = jsonObj.optString("createDate", "");
	}
	public String getTitle() {
		return title;
	}
	public String getReason() {
		return reason;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public String getCreateDate() {
		return createDate;
	}

}
