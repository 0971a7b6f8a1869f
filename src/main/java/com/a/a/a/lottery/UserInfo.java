/*
 * Holds a user profile. fromJson fills uid, name, head, onlineTime, regTime and valid. level,
 * score, rank, amount and extra are set only through their setters, so they stay at 0 or null
 * until a caller sets them.
 */
package com.a.a.a.lottery;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable {
    private String head;
    /**
     * Kept as a long, unlike the string uid fields of the other classes here.
     */
    private long uid;
    private String name;
    private int level;
    private int valid;
    private int score;
    private int rank;
    private long amount;
    private String extra;

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getAmount() {
        return amount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    private String onlineTime;
    private String regTime;

    public UserInfo(){

    }

    public long getUid() {
        return uid;
    }
    /**
     * An absent uid or valid gives 0, and absent strings give the empty string. The setter-only
     * fields are not touched.
     */
    public void fromJson(JSONObject jsonObj) {
        uid = jsonObj.optLong("uid", 0);
        name  = jsonObj.optString("name", "");
        head  = jsonObj.optString("head", "");
        onlineTime = jsonObj.optString("onlineTime", "");
        regTime  = jsonObj.optString("regTime", "");
        valid = jsonObj.optInt("valid", 0);
    }
    public String getName() {
        return name;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public String getHead() {
        return head;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getLevel() {
        return level;
    }
}
