/*
 * Sends one of several user.* account commands and turns the JSON reply into a ResponseListener
 * callback. The int type given to the constructor fixes both the URL of the single HttpRequest and
 * the branch onStream takes with the reply, so each instance serves one kind of request. The send
 * variants build the body from a map and execute the request; sendWithPage and sendWithFlag first
 * store page or loginFlag, which onStream reads when it reports the result. Failed replies go to
 * onMessage; successful ones go to onResult, whose last argument is 1 for user info, 2 for a bare
 * uid and 0 for a plain result string.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.a.a.a.lottery.UserInfo;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

public class LoginOperation extends BaseOperation implements ResponseCallback {
    Context context;
    private ResponseListener callback;
    /**
     * Built once in the constructor with this object as its ResponseCallback; every send method
     * sets a new body on this same instance and executes it.
     */
    public HttpRequest request = null;
    /**
     * Set only by sendWithPage and echoed back in dispatchUserInfo; stays 0 until then and keeps
     * its last value for later sends.
     */
    private int page = 0;
    /**
     * Starts true, so send and sendWithPage always take the user-info path for type 1003; only
     * sendWithFlag changes it, and the value sticks for later sends on this instance.
     */
    private boolean loginFlag = true;
    private int type;

    public LoginOperation(Context context, ResponseListener callback, int type) {
        this.context = context;
        this.callback = callback;
        this.type = type;
        String url = "";
        // Several codes share one cmd (1006, 1007, 1008 and 1012 all use user.phone) and differ
        // only in how onStream handles the reply; an unknown type gets an empty cmd and later
        // falls to onStream's default branch.
        switch (type){
            case 1003:
                url = "https://service.example/call.do?cmd=user.login";
                break;
            case 1004:
                url = "https://service.example/call.do?cmd=user.loginCheck";
                break;
            case 1005:
                url = "http://service.example/call.do?cmd=user.loginOut";
                break;
            case 1006:
                url = "http://service.example/call.do?cmd=user.phone";
                break;
            case 1007:
                url = "http://service.example/call.do?cmd=user.phone";
                break;
            case 1008:
                url = "http://service.example/call.do?cmd=user.phone";
                break;
            case 1009:
                url = "http://service.example/call.do?cmd=user.password";
                break;
            case 1010:
                url = "http://service.example/call.do?cmd=user.password";
                break;
            case 1012:
                url = "http://service.example/call.do?cmd=user.phone";
                break;
            default:
                url = "http://service.example/call.do?cmd=";
                break;
        }
        request = new HttpRequest(url, this,context);
    }

    /**
     * 错误处理
     *
     * @param error
     *            错误码
     */
    private void showError(int error, String msg) {
        // A msg of null, "" or the literal text "null" (what optString yields for a JSON null)
        // counts as missing, so the code is turned into text by getErrorMessage. Example:
        // {"state":false,"result":12} gives msg "", so the listener gets getErrorMessage(12) with
        // code 12.
        if (msg == null || msg.equals("") || msg.equals("null"))
            callback.onMessage(getErrorMessage(error), error, type);
        else
            callback.onMessage(msg, error, type);
    }

    /**
     * Missing top-level number, count and redPackage default to 0 and duibaUrl to ""; the UserInfo
     * is reported with loginKey, signUrl, the stored page and shape code 1.
     */
    private void dispatchUserInfo(JSONObject json){
        UserInfo info = new UserInfo();
        info.setAmount(json.optLong("number", 0));
        info.setExtra(json.optString("duibaUrl", ""));
        info.setLevel(json.optInt("count", 0));
        // optString yields "" for an absent key, so fromJson runs only when user exists.
        if (StringUtils.isNotEmpty(json.optString("user", "")))
            info.fromJson(json.optJSONObject("user"));
        // If account holds a non-object value, optJSONObject returns null and the exception ends
        // in onStream's catch as the generic failure message.
        if (StringUtils.isNotEmpty(json.optString("account", "")))
            info.setScore(json.optJSONObject("account").optInt("jewel", 0));
        info.setRank(json.optInt("redPackage", 0));
        callback.onResult(info, json.optString("loginKey", ""), json.optString("signUrl", ""), type,page, 1);
    }

    /**
     * A missing state key or unparsable text throws and lands in the catch below, which reports a
     * generic failure with code 0.
     */
    @Override
    public void onStream(InputStream in) {
        try {
            String result = StreamTextReader.readText(in);
            Log.v("LoginRegistOperation", "type" + type);
            JSONObject json = new JSONObject(result);

            if (!json.getBoolean("state")) {
                int error = json.optInt("result", 0);
                // 725 passes the raw response on to the listener
                if (error == 725)
                    callback.onMessage(result, error, type);
                else
                    showError(error, json.optString("msg", ""));
                return;
            }

            switch (type) {
                case 1003:
                    // With loginFlag false only the uid is reported, with loginFlag as the second
                    // argument, page fixed at 0 and shape code 2.
                    if(loginFlag){
                        dispatchUserInfo(json);
                    }else {
                        String uid = json.optString("uid", "");
                        callback.onResult(uid, loginFlag, null, type,0,2);
                    }
                    break;
                case 1004:
                    dispatchUserInfo(json);
                    break;
                case 1005:
                    callback.onResult(json.optString("result", ""), null, null, type, 0, 0);
                    break;
                case 1006:
                    callback.onResult(json.optString("result", ""), null, null, type, 0, 0);
                    break;
                case 1007:
                    callback.onResult(json.optString("result", ""), null, null, type, 0, 0);
                    break;
                case 1008:
                    callback.onResult(json.optString("result", ""), null, null, type, 0, 0);
                    break;
                case 1009:
                    callback.onResult(json.optString("result", ""), null, null, type, 0, 0);
                    break;
                case 1010:
                    callback.onResult(json.optString("result", ""), null, null, type, 0, 0);
                    break;
                case 1012:
                    dispatchUserInfo(json);
                    break;
                // Reached only for a type the constructor had no case for, since every known type
                // has its own branch.
                default:
                    callback.onMessage("请求错误", 0, type);
                    break;
            }
        } catch (Exception e) {
            callback.onMessage("请求失败，请稍后再试...", 0, type);
        }
    }

    @Override
    public void onError(String msg) {
        callback.onMessage(msg, 0, type);
    }

    /**
     * Copies each non-null map value into a JSON object, turns its text into the body with
     * JniStringEncryptor.encrypt and getBytes in the platform default charset, then executes. The
     * raw Map needs String keys; any exception here is only printed, httpBody stays null and the
     * request is still executed with it.
     */
    public void send(@SuppressWarnings("rawtypes") Map map) {


        byte[] httpBody = null;
        try {
            JSONObject json = new JSONObject();
            @SuppressWarnings("unchecked")
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Object value = map.get(key);
                if (value != null)
                    json.put(key, value);
            }
            httpBody = JniStringEncryptor.encrypt(json.toString()).getBytes();
            Log.i("LoginRegistOperation", "type" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setBody(httpBody);
        request.execute();
    }

    /**
     * Same body building as send, but stores page first so dispatchUserInfo can report it.
     */
    public void sendWithPage(@SuppressWarnings("rawtypes") Map map, int page) {
        this.page = page;

        byte[] httpBody = null;
        try {
            JSONObject json = new JSONObject();
            @SuppressWarnings("unchecked")
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Object value = map.get(key);
                if (value != null)
                    json.put(key, value);
            }
            httpBody = JniStringEncryptor.encrypt(json.toString()).getBytes();
            Log.i("LoginRegistOperation", "type" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setBody(httpBody);
        request.execute();
    }

    /**
     * Same as send, but stores flag first; with false, a type 1003 reply is reported as a bare uid
     * instead of user info.
     */
    public void sendWithFlag(@SuppressWarnings("rawtypes") Map map, boolean flag) {
        this.loginFlag = flag;

        byte[] httpBody = null;
        try {
            JSONObject json = new JSONObject();
            @SuppressWarnings("unchecked")
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Object value = map.get(key);
                if (value != null)
                    json.put(key, value);
            }
            httpBody = JniStringEncryptor.encrypt(json.toString()).getBytes();
            Log.i("LoginRegistOperation", "type" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setBody(httpBody);
        request.execute();
    }
}
