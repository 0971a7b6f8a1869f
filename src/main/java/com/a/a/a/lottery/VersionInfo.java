/*
 * Holds app update data parsed by fromJson: download URL, version name, update time, update text
 * and a required value.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class VersionInfo implements Serializable {
	private int required;
	private String downloadUrl;
	private String versionName;
	private String updateTime;
	private String updateInfo;

	public String getUpdateInfo() {
		return updateInfo;
	}

	public VersionInfo(){
		
	}
	/**
	 * The download key is spelled downloadURL with capitals. A missing required gives 0, and
	 * missing strings give the empty string.
	 */
	public void fromJson(JSONObject jsonObj) {
		try {
			downloadUrl = jsonObj.optString("downloadURL");
			updateTime = jsonObj.optString("updateTime");
			versionName = jsonObj.optString("versionName");
			required = jsonObj.optInt("required");
			updateInfo = jsonObj.optString("updateInfo");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getVersionName() {
		return versionName;
	}

}
