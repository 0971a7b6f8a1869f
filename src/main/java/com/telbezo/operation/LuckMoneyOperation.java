/*
 * Fetches red-package lists and hands them to a ResponseListener. Every instance posts to the same
 * redpackage.valid cmd whatever its type; the type only decides, in onStream, whether a successful
 * reply is parsed (2003, 2004, 2006) or reported as a request error. sendWithPage records the
 * page, which onResult echoes together with the reply's count.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.a.a.a.lottery.RedPackage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

public class LuckMoneyOperation extends BaseOperation implements ResponseCallback {
    Context context;
    private ResponseListener callback;
    public HttpRequest request = null;
    /**
     * page is 0 until sendWithPage sets it and is reported unchanged by parseRedPackages.
     */
    private int type, page;

    public LuckMoneyOperation(Context context, ResponseListener callback, int type) {
        this.context = context;
        this.callback = callback;
        this.type = type;
        // Unlike the other operations the URL does not depend on type, so requests for different
        // types differ only in the map their caller passes to sendWithPage.
        String url = "http://service.example/call.do?cmd=redpackage.valid";
        request = new HttpRequest(url, this,context);
    }

    /**
     * Uses getErrorMessage(error) when msg is null, empty or the text "null", otherwise the
     * server's own msg.
     */
    private void showError(int error, String msg) {
        if (msg == null || msg.equals("") || msg.equals("null"))
            callback.onMessage(getErrorMessage(error), error, type);
        else
            callback.onMessage(msg, error, type);
    }

    /**
     * A missing redPackage key yields "" and an empty list; count (0 when absent) fills the last
     * onResult slot. Example: {"state":true,"redPackage":[{},{}],"count":5} gives a list of two
     * RedPackage objects and 5.
     */
    private void parseRedPackages(JSONObject json) {
        List<RedPackage> packList = new ArrayList<>();
        if (StringUtils.isNotEmpty(json.optString("redPackage"))) {
            JSONArray esArray = json.optJSONArray("redPackage");
            for (int j = 0; j < esArray.length(); j++) {
                RedPackage pack = new RedPackage();
                pack.fromJson(esArray.optJSONObject(j));
                packList.add(pack);
            }
        }
        callback.onResult(packList,null,null,type,page,json.optInt("count",0));
    }

    @Override
    public void onStream(InputStream in) {
        try {
            String result = StreamTextReader.readText(in);
            // Logs the full reply text; a missing state key or invalid JSON throws and ends in the
            // generic failure message below.
            Log.v("LuckMoneyOperation", "type" + type + "--------" + result);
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

            // Any other type, even with a successful reply, gets the request-error message with
            // code 0.
            switch (type) {
                case 2003:
                    parseRedPackages(json);
                    break;
                case 2004:
                    parseRedPackages(json);
                    break;
                case 2006:
                    parseRedPackages(json);
                    break;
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
     * Stores page, copies non-null map values into JSON and uses JniStringEncryptor.encrypt on its
     * text as the body; on an exception the body stays null and execute still runs.
     */
    public void sendWithPage(Map map, int page) {
        this.page = page;

        byte[] httpBody = null;
        try {
            JSONObject json = new JSONObject();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Object value = map.get(key);
                if (value != null)
                    json.put(key, value);
            }
            httpBody = JniStringEncryptor.encrypt(json.toString()).getBytes();
            Log.i("LuckMoneyOperation", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setBody(httpBody);
        request.execute();
    }
}
