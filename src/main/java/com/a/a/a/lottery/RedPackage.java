/*
 * Holds one red packet as read from a JSON object by fromJson, which the getters then expose;
 * nothing else in the class sets the fields.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A red packet: an amount of coins taken off an order between its start and end time.
 */
public class RedPackage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int amount;
	private String imageUrl;
	private String description;
	/**
	 * Kept as the reply's text; it is never parsed into a time here.
	 */
	private String startTime;
	private String endTime;
	// 1 means used
	private int status;

	/**
	 * Fills every field in one pass, each from the key of its own name. A missing key never leaves
	 * a null: optInt gives 0 and optString gives an empty string, so an absent status reads as 0,
	 * the same as not used.
	 */
	public void fromJson(JSONObject jsonObj) {
		id = jsonObj.optInt("id");
		name = jsonObj.optString("name");
		amount = jsonObj.optInt("amount");
		imageUrl = jsonObj.optString("imageUrl");
		description = jsonObj.optString("description");
		startTime = jsonObj.optString("startTime");
		endTime = jsonObj.optString("endTime");
		status = jsonObj.optInt("status");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getAmount() {
		return amount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getStatus() {
		return status;
	}
}
