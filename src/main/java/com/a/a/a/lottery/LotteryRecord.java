/*
 * Models one lottery entry taken from a JSON object, covering the lottery, the participating user,
 * counts, timing and state flags. fromJson fills every field at once. After that, the getters
 * expose the values and only state and showState can be changed locally. It is Serializable, so
 * all its fields are strings or ints.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class LotteryRecord implements Serializable {

	private int id;
	private int lotteryId;
	private String lotteryCode;
	private String lotteryName;
	private String coverPicUrl;
	private String uid;
	private String userName;
	private String headPic;
	private int recordNo;
	private int recordCount;
	private String lotteryTime;
	private int joinCount;
	private int type;
	private int state;
	private int showState;
	private String ipLocation;

	/**
	 * Leaves every string field null and every int 0 until fromJson is called.
	 */
	public LotteryRecord() {
	}

	/**
	 * Missing int keys and values that cannot be read as numbers become 0. A numeric string such
	 * as "7" becomes 7, and a fraction like 3.9 is truncated to 3. Several keys differ from field
	 * names: lotteryCoverPic, name, head, recordNum and joinNum. recordNum fills recordCount,
	 * while recordNo fills recordNo. uid uses org.json's one-argument optString, which also falls
	 * back to an empty string.
	 */
	public void fromJson(JSONObject jsonObject) {
		this.id = jsonObject.optInt("id", 0);
		this.lotteryId = jsonObject.optInt("lotteryId", 0);
		this.lotteryCode = jsonObject.optString("lotteryCode", "");
		this.lotteryName = jsonObject.optString("lotteryName", "");
		this.coverPicUrl = jsonObject.optString("lotteryCoverPic", "");
		this.uid = jsonObject.optString("uid");
		this.userName = jsonObject.optString("name", "");
		this.headPic = jsonObject.optString("head", "");
		this.recordCount = jsonObject.optInt("recordNum", 0);
		this.recordNo = jsonObject.optInt("recordNo", 0);
		this.joinCount = jsonObject.optInt("joinNum", 0);
		this.lotteryTime = jsonObject.optString("lotteryTime", "");
		this.type = jsonObject.optInt("type", 0);
		this.state = jsonObject.optInt("state", 0);
		this.showState = jsonObject.optInt("showState", 0);
		this.ipLocation = jsonObject.optString("ipLocation", "");
	}

	public int getLotteryId() {
		return lotteryId;
	}

	public String getLotteryCode() {
		return lotteryCode;
	}

	public String getLotteryName() {
		return lotteryName;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public int getRecordNo() {
		return recordNo;
	}

	public String getLotteryTime() {
		return lotteryTime;
	}

	public String getCoverPicUrl() {
		return coverPicUrl;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public int getShowState() {
		return showState;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public String getIpLocation() {
		return ipLocation;
	}

	/**
	 * Changes only the in-memory value; a later fromJson call overwrites it with the JSON state.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public void setShowState(int showState) {
		this.showState = showState;
	}

}
