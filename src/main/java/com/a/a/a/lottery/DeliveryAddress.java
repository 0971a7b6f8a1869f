/*
 * Holds one delivery address as flat string fields read from a JSON object. The DeliveryInfo that
 * creates it is stored as owner. Callers build it with that owner, fill it with fromJson, then
 * read values through the getters. The public fields can also be set directly.
 */
package com.a.a.a.lottery;

import org.json.JSONObject;

public class DeliveryAddress {
	
	/**
	 * Back reference to the DeliveryInfo passed to the constructor; no shown method reads it.
	 */
	final DeliveryInfo owner;

	public String uid;
	public String virtualType;
	public String consignee;
	public String state;
	public String type;
	public String showState;
	public String detailAddress;
	public String cardName;
	public String cardPassword;
	public String submitFlag;
	public String price;
	public String firstAddress;
	public String telephone;
	public String cardNumber;
	public String qqNumber;
	public String express;
	public String expressNo;
	public String expressCompany;
	public String expressCompanyNo;
	
	/**
	 * Sets 14 of the 19 string fields to empty strings. qqNumber, express, expressNo,
	 * expressCompany and expressCompanyNo stay null until fromJson runs, so their getters can
	 * return null on a fresh object.
	 */
	public DeliveryAddress(DeliveryInfo owner) {
		this.owner = owner;
		this.uid = "";
		this.virtualType = "";
		this.consignee = "";
		this.state = "";
		this.type = "";
		this.showState = "";
		this.detailAddress = "";
		this.cardName = "";
		this.cardPassword = "";
		this.submitFlag = "";
		this.price = "";
		this.firstAddress= "";
		this.telephone= "";
		this.cardNumber= "";
	}
	
	public String getConsignee() {
		return consignee;
	}
	
	/**
	 * Overwrites all 19 fields, so any earlier value is lost. Several JSON keys differ from the
	 * field names: cardPwd, cardNum, exp, expNo, expCompany and expCompanyNo. A missing key or
	 * JSON null gives an empty string. A number or boolean becomes its text, so a price of 12.5 is
	 * stored as "12.5".
	 */
	public void fromJson(JSONObject jsonObject) {
		this.uid = jsonObject.optString("uid", "");
		this.virtualType = jsonObject.optString("virtualType", "");
		this.consignee = jsonObject.optString("consignee", "");
		this.state = jsonObject.optString("state", "");
		this.type = jsonObject.optString("type", "");
		this.showState = jsonObject.optString("showState", "");
		this.detailAddress = jsonObject.optString("detailAddress", "");
		this.cardName = jsonObject.optString("cardName", "");
		this.cardPassword = jsonObject.optString("cardPwd", "");
		this.submitFlag = jsonObject.optString("submitFlag", "");
		this.price = jsonObject.optString("price", "");
		this.firstAddress = jsonObject.optString("firstAddress", "");
		this.telephone = jsonObject.optString("telephone", "");
		this.cardNumber = jsonObject.optString("cardNum", "");
		this.qqNumber = jsonObject.optString("qqNumber", "");
		this.express = jsonObject.optString("exp", "");
		this.expressNo = jsonObject.optString("expNo", "");
		this.expressCompany = jsonObject.optString("expCompany", "");
		this.expressCompanyNo = jsonObject.optString("expCompanyNo", "");
	}

	public String getState() {
		return state;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getFirstAddress() {
		return firstAddress;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public String getExpress() {
		return express;
	}
}
