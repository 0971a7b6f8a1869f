/*
 * Holds a lottery as different server responses describe it, with one parser for each response
 * shape. Each parser writes only its own subset of fields and leaves the rest as they were, so one
 * instance filled by several parsers merges their data. The three timed parsers also take the
 * server's current time string, turn it and the opening time into epoch milliseconds, and record
 * how far the device clock is ahead of the server. fromJsonTimed and fromDetailJsonTimed also
 * attach a LotteryRecord for the winner. There are no setters, so fields change only through the
 * parsers.
 */
package com.a.a.a.lottery;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

public class LotteryInfo implements Serializable {
	private int id;
	private int lotteryId;
	private String uid;
	private int lotteryCode;
	private String lotteryName;
	private String coverPic;
	private int userNum;
	private int userNumMin;
	private int userNumRemain;
	private int quota;
	private int state;
	private String name;
	private String head;
	private String lotteryTime;
	private String ip;
	private String ipLocation;
	private String detailPics;
	/**
	 * Replaced by a new LotteryRecord on every call of fromJsonTimed or fromDetailJsonTimed, even
	 * when the response has no lotteryWin.
	 */
	private LotteryRecord winInfo;

	private String openUpTime;
	private String graphicDetailsUrl;
	private int participateNum;

	/**
	 * fromStatJson reads this with optLong, but fromRecordJson and fromWinRecordJson read it with
	 * optInt, so there it is an int value widened to long.
	 */
	private long recordNum;
	private long caipiaoNum;
	private long caipiaoNo;
	private long winNo;
	private int joinNum;
	private int recordNo;
	private int showState;

	/**
	 * Server time of the last successful timed parse, in epoch milliseconds; stays 0 until a timed
	 * parser succeeds.
	 */
	private long timeNowMillis;
	// 本地时间与服务器时间之差
	private long elapsedMillis;
	/**
	 * Set together with timeNowMillis, so both always come from the same successful parse.
	 */
	private long openUpMillis;

	public LotteryInfo(){

	}

	public long getTimeNowMillis() {
		return timeNowMillis;
	}
	/**
	 * Adding this to a server timestamp gives the matching device time; for example, openUpMillis
	 * + elapsedMillis is the opening moment on the device clock.
	 */
	public long getElapsedMillis() {
		return elapsedMillis;
	}
	public String getIp() {
		return ip;
	}
	public String getIpLocation() {
		return ipLocation;
	}
	public int getId() {
		return id;
	}
	/**
	 * Reads the JSON "id" into lotteryId, not into id; fromSummaryJson instead takes lotteryId
	 * from a key of that name.
	 */
	public void fromJson(JSONObject jsonObj) {
		lotteryId = jsonObj.optInt("id", 0);
		lotteryCode = jsonObj.optInt("lotteryCode", 0);
		lotteryName = jsonObj.optString("lotteryName", "");
		coverPic  = jsonObj.optString("lotteryCoverPic", "");
		userNum = jsonObj.optInt("userNum", 0);
		userNumMin = jsonObj.optInt("userNumMin", 0);
		userNumRemain = jsonObj.optInt("userNumRemain", 0);
	}
	/**
	 * Unlike the other two timed parsers, this one tries to parse even when openUpTime or timeNow
	 * is empty. The exception is then caught and printed, and the three millisecond fields keep
	 * their earlier values.
	 */
	public void fromJsonTimed(JSONObject jsonObj,String timeNow) {
		id = jsonObj.optInt("id", 0);
		lotteryCode = jsonObj.optInt("lotteryCode", 0);
		lotteryName = jsonObj.optString("lotteryName", "");
		coverPic  = jsonObj.optString("lotteryCoverPic", "");
		openUpTime  = jsonObj.optString("openUpTime", "");
		state  = jsonObj.optInt("state", 0);
		try {
			// The pattern is year-month-day hour:minute:second, read in the device's default time
			// zone, and both strings must match it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Both strings are parsed before any field is written, so a bad timeNow also leaves
			// openUpMillis unchanged.
			Long openUpMillis = sdf.parse(openUpTime).getTime();
			Long timeNowMillis = sdf.parse(timeNow).getTime();
			this.openUpMillis = openUpMillis;
			this.timeNowMillis = timeNowMillis;
			// Example: if the device clock reads 1,000,500 ms and the server time parsed to
			// 1,000,000 ms, elapsedMillis becomes 500. A device clock behind the server gives a
			// negative value.
			elapsedMillis = System.currentTimeMillis() - this.timeNowMillis;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fresh LotteryRecord is created first, so getWinInfo returns non-null after this call
		// even when lotteryWin is absent.
		winInfo = new LotteryRecord();
		if(StringUtils.isNotEmpty(jsonObj.optString("lotteryWin"))) {
			winInfo.fromJson(jsonObj.optJSONObject("lotteryWin"));
		}
	}
	public int getLotteryCode() {
		return lotteryCode;
	}
	/**
	 * Fills only name, lotteryName, lotteryTime and uid; ids, counts and times stay as they were.
	 */
	public void fromWinnerJson(JSONObject jsonObj) {
		name = jsonObj.optString("name", "");
		lotteryName = jsonObj.optString("lotteryName", "");
		lotteryTime = jsonObj.optString("lotteryTime", "");
		uid = jsonObj.optString("uid");
	}
	/**
	 * Writes the same "id" value into both id and lotteryId. Times are parsed only when both
	 * openUpTime and timeNow pass StringUtils.isNotEmpty; otherwise the millisecond fields are
	 * left as they were.
	 */
	public void fromDetailJsonTimed(JSONObject jsonObj,String timeNow) {
		id = jsonObj.optInt("id", 0);
		lotteryId = jsonObj.optInt("id", 0);
		lotteryCode = jsonObj.optInt("lotteryCode", 0);
		lotteryName = jsonObj.optString("lotteryName", "");
		coverPic  = jsonObj.optString("lotteryCoverPic", "");
		userNum = jsonObj.optInt("userNum", 0);
		userNumMin = jsonObj.optInt("userNumMin", 0);
		userNumRemain = jsonObj.optInt("userNumRemain", 0);
		openUpTime  = jsonObj.optString("openUpTime", "");
		participateNum = jsonObj.optInt("participateNum", 0);
		state  = jsonObj.optInt("state", 0);
		if(StringUtils.isNotEmpty(openUpTime)&&StringUtils.isNotEmpty(timeNow)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Long openUpMillis = sdf.parse(openUpTime).getTime();
				Long timeNowMillis = sdf.parse(timeNow).getTime();
				this.openUpMillis = openUpMillis;
				this.timeNowMillis = timeNowMillis;
				elapsedMillis = System.currentTimeMillis() - this.timeNowMillis;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		winInfo = new LotteryRecord();
		if(StringUtils.isNotEmpty(jsonObj.optString("lotteryWin"))) {
			winInfo.fromJson(jsonObj.optJSONObject("lotteryWin"));
		}
	}
	public String getLotteryName() {
		return lotteryName;
	}
	/**
	 * Reads the same fields as fromJson, but lotteryId comes from the lotteryId key rather than
	 * from id.
	 */
	public void fromSummaryJson(JSONObject jsonObj) {
		lotteryId = jsonObj.optInt("lotteryId", 0);
		lotteryCode = jsonObj.optInt("lotteryCode", 0);
		lotteryName = jsonObj.optString("lotteryName", "");
		coverPic  = jsonObj.optString("lotteryCoverPic", "");
		userNum = jsonObj.optInt("userNum", 0);
		userNumMin = jsonObj.optInt("userNumMin", 0);
		userNumRemain = jsonObj.optInt("userNumRemain", 0);
	}
	/**
	 * Fills lotteryId, not id, from the "id" key and adds the detail pictures and the graphic
	 * details URL. It does not touch winInfo, and its time parsing uses the same emptiness guard
	 * as fromDetailJsonTimed.
	 */
	public void fromPicsJsonTimed(JSONObject jsonObj,String timeNow) {
		lotteryId = jsonObj.optInt("id", 0);
		lotteryCode = jsonObj.optInt("lotteryCode", 0);
		lotteryName = jsonObj.optString("lotteryName", "");
		userNum = jsonObj.optInt("userNum", 0);
		userNumMin = jsonObj.optInt("userNumMin", 0);
		userNumRemain = jsonObj.optInt("userNumRemain", 0);
		detailPics  = jsonObj.optString("lotteryDetailPics", "");
		openUpTime  = jsonObj.optString("openUpTime", "");
		graphicDetailsUrl  = jsonObj.optString("graphicDetailsUrl", "");
		coverPic  = jsonObj.optString("lotteryCoverPic", "");
		state  = jsonObj.optInt("state", 0);
		if(StringUtils.isNotEmpty(openUpTime)&&StringUtils.isNotEmpty(timeNow)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Long openUpMillis = sdf.parse(openUpTime).getTime();
				Long timeNowMillis = sdf.parse(timeNow).getTime();
				this.openUpMillis = openUpMillis;
				this.timeNowMillis = timeNowMillis;
				elapsedMillis = System.currentTimeMillis() - this.timeNowMillis;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public String getCoverPic() {
		return coverPic;
	}
	/**
	 * The response's recordNo goes into caipiaoNo here, whereas fromWinRecordJson stores the same
	 * key in recordNo. recordNum is read with optInt and widened to long.
	 */
	public void fromRecordJson(JSONObject jsonObj) {
		lotteryId = jsonObj.optInt("lotteryId", 0);
		lotteryCode = jsonObj.optInt("lotteryCode", 0);
		lotteryName = jsonObj.optString("lotteryName", "");
		uid = jsonObj.optString("uid");
		name = jsonObj.optString("name", "");
		lotteryTime = jsonObj.optString("lotteryTime", "");
		head  = jsonObj.optString("head", "");
		recordNum  = jsonObj.optInt("recordNum", 0);
		caipiaoNo = jsonObj.optInt("recordNo", 0);
		joinNum = jsonObj.optInt("joinNum", 0);
		ip  = jsonObj.optString("ip", "");
		ipLocation = jsonObj.optString("ipLocation", "");
	}
	public int getUserNum() {
		return userNum;
	}
	/**
	 * Reads the four counters as longs, plus the state. No other field changes, so this can
	 * refresh counts on an instance already filled by another parser.
	 */
	public void fromStatJson(JSONObject jsonObj) {
		state = jsonObj.optInt("state", 0);
		recordNum = jsonObj.optLong("recordNum", 0);
		caipiaoNum = jsonObj.optLong("caipiaoNum", 0);
		caipiaoNo = jsonObj.optLong("caipiaoNo", 0);
		winNo = jsonObj.optLong("winNo", 0);
	}
	public int getUserNumMin() {
		return userNumMin;
	}
	/**
	 * Sets id and lotteryId from separate keys, unlike fromDetailJsonTimed, which copies one "id"
	 * into both.
	 */
	public void fromWinRecordJson(JSONObject jsonObj) {
		id = jsonObj.optInt("id", 0);
		lotteryId = jsonObj.optInt("lotteryId", 0);
		lotteryCode = jsonObj.optInt("lotteryCode", 0);
		lotteryName = jsonObj.optString("lotteryName", "");
		coverPic  = jsonObj.optString("lotteryCoverPic", "");
		lotteryTime = jsonObj.optString("lotteryTime", "");
		uid = jsonObj.optString("uid");
		name = jsonObj.optString("name", "");
		head  = jsonObj.optString("head", "");
		recordNum  = jsonObj.optInt("recordNum", 0);
		recordNo = jsonObj.optInt("recordNo", 0);
		state = jsonObj.optInt("state", 0);
		showState = jsonObj.optInt("showState", 0);
	}
	public int getUserNumRemain() {
		return userNumRemain;
	}
	public String getOpenUpTime() {
		return openUpTime;
	}
	public String getUid() {
		return uid;
	}
	public String getName() {
		return name;
	}
	public String getLotteryTime() {
		return lotteryTime;
	}
	public int getLotteryId() {
		return lotteryId;
	}
	public String getDetailPics() {
		return detailPics;
	}
	public String getGraphicDetailsUrl() {
		return graphicDetailsUrl;
	}
	public int getQuota() {
		return quota;
	}
	public int getState() {
		return state;
	}
	public long getRecordNum() {
		return recordNum;
	}
	public long getCaipiaoNum() {
		return caipiaoNum;
	}
	public long getCaipiaoNo() {
		return caipiaoNo;
	}
	public long getWinNo() {
		return winNo;
	}
	public int getJoinNum() {
		return joinNum;
	}
	public LotteryRecord getWinInfo() {
		return winInfo;
	}
	public int getParticipateNum() {
		return participateNum;
	}
	public String getHead() {
		return head;
	}

	public int getShowState() {
		return showState;
	}
	public long getOpenUpMillis() {
		return openUpMillis;
	}
}
