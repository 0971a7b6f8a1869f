/*
 * Holds either a feedback entry or a reply to one, depending on which parser fills it. fromJson
 * reads the feedback itself and stores its "id" as feedbackId, while fromReplyJson stores the
 * reply's own "id" in id and the parent key in feedbackId. Both parsers overwrite content, time
 * and the two image fields, so calling both on one instance keeps whichever ran last for those.
 * Setters let the caller adjust status, satisfy, uid, type, content and the second image after
 * parsing.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class Feedback implements Serializable {
    private int feedbackId;
    private int replyType;
    private int id;
    private int type;
    private String uid;
    private String content;
    private String imgUrl;
    private String imgUrl2;
    private String time;
    private int status;
    private int satisfy;

    public Feedback(){

    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getReplyType() {
        return replyType;
    }

    /**
     * type defaults to 1 when absent, not 0; the image keys are the lowercase imgurl and imgurl2,
     * and the time comes from feedbackTime.
     */
    public void fromJson(JSONObject jsonObj) {
        feedbackId = jsonObj.optInt("id");
        content = jsonObj.optString("content");
        imgUrl2  = jsonObj.optString("imgurl2");
        type = jsonObj.optInt("type", 1);
        status = jsonObj.optInt("status");
        time = jsonObj.optString("feedbackTime");
        uid = jsonObj.optString("uid");
        imgUrl  = jsonObj.optString("imgurl");
    }

    /**
     * Leaves type, status and uid untouched, so they keep whatever an earlier parse or setter gave
     * them.
     */
    public void fromReplyJson(JSONObject jsonObj) {
        id = jsonObj.optInt("id");
        feedbackId = jsonObj.optInt("feedbackId");
        content = jsonObj.optString("replyContent");
        time = jsonObj.optString("replyTime");
        satisfy = jsonObj.optInt("satisfy");
        replyType = jsonObj.optInt("replyType");
        imgUrl2  = jsonObj.optString("imgurl2");
        imgUrl  = jsonObj.optString("imgurl");
    }

    public int getSatisfy() {
        return satisfy;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }


    public String getImgUrl2() {
        return imgUrl2;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setImgUrl2(String imgUrl2) {
        this.imgUrl2 = imgUrl2;
    }

    public void setSatisfy(int satisfy) {
        this.satisfy = satisfy;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
