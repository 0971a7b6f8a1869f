/*
 * Holds one delivery address, filled from a JSON object by fromJson and read back through the
 * getters.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One of the user's delivery addresses (user.address).
 */
public class UserAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String phone;
	private String qq;
	private String address;
	private String addressDetail;
	private int isDefault;

	/**
	 * Copies each key into the field of the same name. Missing keys read as 0 or as an empty
	 * string, so an address without isDefault counts as 0.
	 */
	public void fromJson(JSONObject jsonObj) {
		id = jsonObj.optInt("id");
		name = jsonObj.optString("name");
		phone = jsonObj.optString("phone");
		qq = jsonObj.optString("qq");
		address = jsonObj.optString("address");
		addressDetail = jsonObj.optString("addressDetail");
		isDefault = jsonObj.optInt("isDefault");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getQq() {
		return qq;
	}

	public String getAddress() {
		return address;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	/**
	 * Returns the reply's raw int, not a boolean, so callers compare it with a number.
	 */
	public int isDefault() {
		return isDefault;
	}
}
