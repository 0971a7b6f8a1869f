/*
 * Holds a launch-screen advert parsed by fromJson: image, jump type and target, target name and a
 * stay time.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class LaunchAd implements Serializable{
	// 广告图片
	private String bootImgUrl;
	//跳转类型
	private int type ;
	// 跳转地址
	private String locationUrl;

	private String locationName;

	private int stayTime;


	public LaunchAd(){

	}

	public String getBootImgUrl() {
		return bootImgUrl;
	}
	/**
	 * The image key is spelled bootimgUrl with a lowercase i. Absent keys give the empty string or
	 * 0, so a missing stayTime reads as 0.
	 */
	public void fromJson(JSONObject jsonObj) {
		bootImgUrl  = jsonObj.optString("bootimgUrl", "");
		type = jsonObj.optInt("type", 0);
		locationUrl = jsonObj.optString("locationUrl", "");
		this.locationName = jsonObj.optString("locationName", "");
		this.stayTime = jsonObj.optInt("stayTime", 0);

	}
	public String getLocationUrl() {
		return locationUrl;
	}

	public String getLocationName() {
		return locationName;
	}

	public int getStayTime() {
		return stayTime;
	}


}
