/*
 * Holds one category filled by fromJson from catId, name, icon and count; absent keys give 0 or
 * the empty string, and only catId, name and icon have getters.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class Category implements Serializable {

	public Category(){

	}
	private int catId;
	private String name;
	private String icon;
	private int count;

	public int getCatId() {
		return catId;
	}
	public void fromJson(JSONObject jsonObj) {
		catId = jsonObj.optInt("catId", 0);
		name = jsonObj.optString("name", "");
		icon = jsonObj.optString("icon", "");
		count= jsonObj.optInt("count", 0);

	}
	public String getName() {
		return name;
	}
	public String getIcon() {
		return icon;
	}

}
