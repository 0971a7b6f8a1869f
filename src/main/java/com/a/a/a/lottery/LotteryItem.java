/*
 * Holds one lottery list entry parsed by fromJson from thirteen keys. addNum is the only field
 * with a setter, so it is the one value a caller can adjust after parsing.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class LotteryItem implements Serializable {
	private int id;
	private int lotteryId;
	private String uid;
	private int lotteryCode;
	private String des;
	private int addNum;
	private String lotteryName;
	private String lotteryCoverPic;
	private int state;
	private int userNum;
	private int userNumMin;
	private int userNumRemain;
	private int userParticipation;

	public LotteryItem(){

	}

	public int getId() {
		return id;
	}
	/**
	 * Overwrites the parsed addNum; a later fromJson call puts back the server value, or 0 if the
	 * key is absent.
	 */
	public void setAddNum(int addNum) {
		this.addNum = addNum;
	}
	/**
	 * Unlike LotteryInfo.fromJson, id and lotteryId come from separate keys here. Absent numbers
	 * become 0 and absent strings the empty string.
	 */
	public void fromJson(JSONObject jsonObj) {
		id = jsonObj.optInt("id", 0);
		lotteryId = jsonObj.optInt("lotteryId", 0);
		uid  = jsonObj.optString("uid");
		lotteryCode = jsonObj.optInt("lotteryCode", 0);
		des = jsonObj.optString("des", "");
		addNum = jsonObj.optInt("addNum", 0);
		lotteryName  = jsonObj.optString("lotteryName", "");
		lotteryCoverPic = jsonObj.optString("lotteryCoverPic", "");
		state  = jsonObj.optInt("state", 0);
		userNum = jsonObj.optInt("userNum", 0);
		userNumMin = jsonObj.optInt("userNumMin", 0);
		userNumRemain = jsonObj.optInt("userNumRemain", 0);
		userParticipation = jsonObj.optInt("userParticipation", 0);
	}
	public int getLotteryId() {
		return lotteryId;
	}
	public int getLotteryCode() {
		return lotteryCode;
	}
	public String getDes() {
		return des;
	}
	public int getAddNum() {
		return addNum;
	}
	public String getLotteryName() {
		return lotteryName;
	}
	public String getLotteryCoverPic() {
		return lotteryCoverPic;
	}
	public int getUserNum() {
		return userNum;
	}
	public int getUserNumMin() {
		return userNumMin;
	}
	public int getUserNumRemain() {
		return userNumRemain;
	}

}
