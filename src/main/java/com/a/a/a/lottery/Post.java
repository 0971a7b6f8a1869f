/*
 * Holds one post about a lottery. fromJson fills the summary fields, and fromDetailJson runs it
 * and then adds the full photo list. The setters for praise and praiseNum let the caller update
 * those values locally without a new parse.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class Post implements Serializable{
	private int id;
	private int lotteryId;
	private String lotteryName;
	private int lotteryCode;
	private String uid;
	private String name;
	private String head;
	private String title;
	private String photosSmall;
	private String time;
	private int praise;
	private int praiseNum;

	private String text;
	private String photos;

	public Post(){

	}

	/**
	 * The int id is widened to long here, and getLotteryId does the same.
	 */
	public long getId() {
		return id;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	/**
	 * uid has an explicit empty default here. photos is not touched, so it keeps an earlier value,
	 * or null.
	 */
	public void fromJson(JSONObject jsonObj) {
		id = jsonObj.optInt("id", 0);
		lotteryId = jsonObj.optInt("lotteryId", 0);
		lotteryName = jsonObj.optString("lotteryName", "");
		lotteryCode= jsonObj.optInt("lotteryCode", 0);
		uid  = jsonObj.optString("uid", "");
		name = jsonObj.optString("name", "");
		head = jsonObj.optString("head", "");
		title = jsonObj.optString("title", "");
		photosSmall = jsonObj.optString("photosSmall", "");
		time = jsonObj.optString("time", "");
		text = jsonObj.optString("text", "");
		praise = jsonObj.optInt("praise", 0);
		praiseNum = jsonObj.optInt("praiseNum", 0);
	}
	public long getLotteryId() {
		return lotteryId;
	}
	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}
	public void fromDetailJson(JSONObject jsonObj) {
		// Reads lotteryCode and text a second time with the same keys and defaults as fromJson, so
		// the result is what fromJson gives plus photos.
		fromJson(jsonObj);
		lotteryCode = jsonObj.optInt("lotteryCode", 0);
		text = jsonObj.optString("text", "");
		photos = jsonObj.optString("photos", "");
	}
	public String getLotteryName() {
		return lotteryName;
	}
	public String getUid() {
		return uid;
	}
	public String getName() {
		return name;
	}
	public String getTitle() {
		return title;
	}
	public String getPhotosSmall() {
		return photosSmall;
	}
	public String getTime() {
		return time;
	}
	public String getHead() {
		return head;
	}
	public int getLotteryCode() {
		return lotteryCode;
	}

	public String getText() {
		return text;
	}
	public String getPhotos() {
		return photos;
	}
	public int getPraise() {
		return praise;
	}
	public int getPraiseNum() {
		return praiseNum;
	}


}
