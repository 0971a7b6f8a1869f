/*
 * Holds a product code, name and price parsed by fromJson. Absent keys give 0 or the empty string,
 * and name has no getter.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class Product implements Serializable{
	private int code;
	private String name;
	private int price;

	public Product(){

	}

	public int getCode() {
		return code;
	}
	public void fromJson(JSONObject jsonObj) {
		code = jsonObj.optInt("code", 0);
		name = jsonObj.optString("name", "");
		price = jsonObj.optInt("price", 0);
	}
	public int getPrice() {
		return price;
	}

}
