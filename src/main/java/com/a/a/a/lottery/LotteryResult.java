/*
 * Parses one lottery response into its parts: the lottery itself, a list of Honour entries, a list
 * of record numbers and a winner LotteryRecord. The top-level timeNow string is read first and
 * handed to LotteryInfo.fromPicsJsonTimed, so the lottery's clock offset is based on it.
 */
package com.a.a.a.lottery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

public class LotteryResult implements Serializable{
	private LotteryInfo lottery;
	private List honoursList;
	private List recordNos;
	private LotteryRecord win;
	private String timeNow;


	public LotteryResult(){

	}

	public LotteryInfo getLottery() {
		return lottery;
	}
	/**
	 * Every call replaces all four parts with new objects, so the getters return non-null values
	 * afterwards even when keys are absent; the lists may then be empty.
	 */
	public void fromJson(JSONObject jsonObj) {
		lottery = new LotteryInfo();
		timeNow = jsonObj.optString("timeNow", "");
		if(StringUtils.isNotEmpty(jsonObj.optString("lottery"))) {
			lottery.fromPicsJsonTimed(jsonObj.optJSONObject("lottery"),timeNow);
		}
		honoursList = new ArrayList();
		recordNos = new ArrayList();
		if(StringUtils.isNotEmpty(jsonObj.optString("honoursList"))) {
			JSONArray lotteryArray = jsonObj.optJSONArray("honoursList");
			for(int j=0;j<lotteryArray.length();j++) {
				Honour honour = new Honour();
				honour.fromJson(lotteryArray.optJSONObject(j));
				honoursList.add(honour);
			}
		}
		if(StringUtils.isNotEmpty(jsonObj.optString("recordNos"))) {
			JSONArray lotteryArray = jsonObj.optJSONArray("recordNos");
			for(int j=0;j<lotteryArray.length();j++) {
				// optInt gives 0 for an element that is not a number, and the int is boxed into
				// the raw List.
				recordNos.add(lotteryArray.optInt(j));
			}
		}
		win = new LotteryRecord();
		if(StringUtils.isNotEmpty(jsonObj.optString("win"))) {
			win.fromJson(jsonObj.optJSONObject("win"));
		}

	}

	public List getHonoursList() {
		return honoursList;
	}

	public List getRecordNos() {
		return recordNos;
	}

	public LotteryRecord getWin() {
		return win;
	}

}
