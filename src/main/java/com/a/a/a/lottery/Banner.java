/*
 * Holds one banner entry. fromJson copies four keys from a JSON object into the fields, and the
 * getters and setters read or replace them one at a time.
 */
package com.a.a.a.lottery;

import org.json.JSONObject;

public class Banner {
	private String linkUrl;
	private int bannerType;
	private String name;
	private String photoUrl;
	public Banner(){
		
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	/**
	 * Missing keys leave bannerType at 0 and the three strings at the empty string, because the
	 * opt getters return those defaults rather than throwing. Every call overwrites all four
	 * fields.
	 */
	public void fromJson(JSONObject jsonObj) {
		try {
			bannerType = jsonObj.optInt("bannerType");
			photoUrl = jsonObj.optString("photoUrl");
			name = jsonObj.optString("name");
			linkUrl = jsonObj.optString("linkUrl");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public int getBannerType() {
		return bannerType;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
