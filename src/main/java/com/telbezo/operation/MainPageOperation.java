/*
 * Handles app-level requests: version check with launch image, banners, version ignore and coin
 * trade records. The type passed to the constructor selects both the cmd URL of the shared
 * HttpRequest and the parser onStream runs on a successful reply. send stores the page before
 * building the body and executing; only the coin-record list reports that page back. Failures and
 * parse exceptions arrive at the listener through onMessage.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.a.a.a.lottery.Banner;
import com.a.a.a.lottery.CoinRecord;
import com.a.a.a.lottery.LaunchAd;
import com.a.a.a.lottery.VersionInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

public class MainPageOperation extends BaseOperation implements ResponseCallback {
    Context context;
    private ResponseListener callback;
    public HttpRequest request = null;
    /**
     * Package-private and set only by send; only parseCoinRecords reports it, the other branches
     * pass 0.
     */
    int page;
    private int type;

    public MainPageOperation(Context context, ResponseListener callback, int type) {
        this.context = context;
        this.callback = callback;
        this.type = type;
        String url = "";
        // Types 1001, 1002, 1011 and 1508 each need a matching case in onStream; an unknown type
        // gets an empty cmd and ends in the request-error branch.
        switch (type){
            case 1001:
                url = "http://service.example/call.do?cmd=mobile.checkVersion";
                break;
            case 1002:
                url = "http://service.example/call.do?cmd=mobile.getBanner";
                break;
            case 1011:
                url = "http://service.example/call.do?cmd=mobile.ignoreVersion";
                break;
            case 1508:
                url = "http://service.example/call.do?cmd=trade.record";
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
        // Falls back to getErrorMessage(error) when msg is null, empty or the text "null".
        if (msg == null || msg.equals("") || msg.equals("null"))
            callback.onMessage(getErrorMessage(error), error, type);
        else
            callback.onMessage(msg, error, type);
    }

    /**
     * A missing result key gives "" from optString and so an empty list; a present non-array value
     * makes optJSONArray return null and ends in onStream's catch.
     */
    private void parseCoinRecords(JSONObject json){
        List<CoinRecord> orderList = new ArrayList<>();
        if (!StringUtils.isEmpty(json.optString("result"))) {
            JSONArray arr = json.optJSONArray("result");
            for (int j = 0; j < arr.length(); j++) {
                CoinRecord order = new CoinRecord();
                order.fromJson(arr.optJSONObject(j));
                orderList.add(order);
            }
        }
        callback.onResult(orderList, null, null, type, page, 0);
    }

    private void parseBanners(JSONObject json){
        List<Banner> banners = new ArrayList<>();
        if (!StringUtils.isEmpty(json.optString("result"))) {
            JSONArray arr = json.optJSONArray("result");
            for (int j = 0; j < arr.length(); j++) {
                Banner banner = new Banner();
                banner.fromJson(arr.optJSONObject(j));
                banners.add(banner);
            }
        }
        callback.onResult(banners, null, null, type, 0, 0);
    }

    /**
     * Each object is built only when its flag is true, so the listener gets null for a missing
     * boot image or when no update is needed; the version comes first and the launch ad second.
     * Example: hasBootimg true and needUpdate false give onResult(null, launchAd, null, type, 0,
     * 0).
     */
    private void parseBootAndUpdate(JSONObject json){
        LaunchAd launchAd = null;
        if (json.optBoolean("hasBootimg", false)) {
            launchAd = new LaunchAd();
            launchAd.fromJson(json.optJSONObject("bootimgInfo"));
        }

        VersionInfo version = null;
        if (json.optBoolean("needUpdate", false)) {
            version = new VersionInfo();
            version.fromJson(json.optJSONObject("versionInfo"));
        }
        callback.onResult(version, launchAd, null, type, 0, 0);
    }

    @Override
    public void onStream(InputStream in) {
        try {
            String result = StreamTextReader.readText(in);
            Log.v("MainPageOperation", result);
            JSONObject json = new JSONObject(result);

            // Unlike the other operations there is no raw-response case: every false state goes
            // through showError, and a missing result code becomes 0.
            if (!json.getBoolean("state")) {
                int error = json.optInt("result");
                showError(error, json.optString("msg", ""));
                return;
            }

            switch (type) {
                case 1001:
                    parseBootAndUpdate(json);
                    break;
                case 1002:
                    parseBanners(json);
                    break;
                case 1011:
                    // The ignore call reports only the result string, "" when absent.
                    callback.onResult(json.optString("result", ""), null, null, type, 0, 0);
                    break;
                case 1508:
                    parseCoinRecords(json);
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
     * Stores page, copies non-null values of the raw map (keys must be Strings) into JSON and
     * passes its text through JniStringEncryptor.encrypt for the body; on any exception the body
     * stays null and the request is still executed.
     */
    public void send(Map map, int page) {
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
            Log.i("MainPageOperation", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setBody(httpBody);
        request.execute();
    }
}
