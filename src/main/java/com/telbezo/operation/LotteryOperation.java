/*
 * Requests one kind of lottery data per instance and converts the JSON reply into model objects
 * for a ResponseListener. The constructor's type picks the cmd URL for the shared HttpRequest, and
 * onStream uses the same type to pick a parser. Each parser follows one guard-then-iterate pattern
 * over a JSON array and ends with exactly one onResult call. sendWithPage stores the page before
 * sending, and most list parsers echo it back in onResult. A false state, or any exception while
 * reading or parsing, comes back through onMessage instead.
 */
package com.telbezo.operation;

import android.content.Context;
import android.util.Log;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.net.http.HttpRequest;
import com.telbezo.net.http.ResponseCallback;
import com.a.a.a.crypto.JniStringEncryptor;
import com.a.a.a.crypto.StreamTextReader;
import com.a.a.a.lottery.DeliveryAddress;
import com.a.a.a.lottery.DeliveryInfo;
import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryRecord;
import com.a.a.a.lottery.LotteryResult;
import com.a.a.a.lottery.Participation;
import com.a.a.a.lottery.PrizeInfo;
import com.a.a.a.lottery.Showcase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.StringUtils;

public class LotteryOperation extends BaseOperation implements ResponseCallback {
    Context context;
    private ResponseListener callback;
    public HttpRequest request = null;
    /**
     * page is set only by sendWithPage and is 0 until then; parseCalculations and
     * parseDeliveryInfo always report 0 instead of it.
     */
    private int type,page;

    public LotteryOperation(Context context, ResponseListener callback, int type) {
        this.context = context;
        this.callback = callback;
        this.type = type;
        String url = "";
        // Every code here has its own cmd; onStream needs a matching case for each one, or a
        // successful reply ends in its request-error branch.
        switch (type){
            case 2110:
                url = "http://service.example/call.do?cmd=lottery.getTotalLottery";
                break;
            case 2111:
                url = "http://service.example/call.do?cmd=lottery.getLatestOpened";
                break;
            case 2112:
                url = "http://service.example/call.do?cmd=lottery.getHistoryLotterys";
                break;
            case 2113:
                url = "http://service.example/call.do?cmd=lottery.getLotteryDetail";
                break;
            case 2114:
                url = "http://service.example/call.do?cmd=lottery.getCalculations";
                break;
            case 2115:
                url = "http://service.example/call.do?cmd=lottery.getMyLotteryRecord";
                break;
            case 2116:
                url = "http://service.example/call.do?cmd=lottery.getMyWinRecord";
                break;
            case 2117:
                url = "http://service.example/call.do?cmd=lottery.getRecommendList";
                break;
            case 2118:
                url = "http://service.example/call.do?cmd=lottery.getDeliveryInfo";
                break;
            case 2119:
                url = "http://service.example/call.do?cmd=lottery.confirmDeliveryInfo";
                break;
            case 2120:
                url = "http://service.example/call.do?cmd=lottery.confirmDeliveryFinish";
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
        // Falls back to getErrorMessage(error) when the server sent no usable msg, treating the
        // text "null" as none.
        if (msg == null || msg.equals("") || msg.equals("null"))
            callback.onMessage(getErrorMessage(error), error, type);
        else
            callback.onMessage(msg, error, type);
    }

    /**
     * Every myLotterys entry is parsed by fromDetailJsonTimed with the same top-level timeNow
     * string; a missing key gives an empty list, never null.
     */
    private void parseLotteryList(JSONObject json){
        String timeNow = json.optString("timeNow","");
        List<LotteryInfo> joinedList = new ArrayList<>();
        // optString returns the array's JSON text when the key is present and "" when absent, so a
        // missing key is skipped; a present non-array value makes optJSONArray return null and the
        // loop's exception reaches onStream's catch. The same guard is used by every parser below.
        if (StringUtils.isNotEmpty(json.optString("myLotterys", ""))) {
            JSONArray esArray = json.optJSONArray("myLotterys");
            for (int j = 0; j < esArray.length(); j++) {
                LotteryInfo product = new LotteryInfo();
                product.fromDetailJsonTimed(esArray.optJSONObject(j), timeNow);
                joinedList.add(product);
            }
        }
        callback.onResult(joinedList, null, null, type, page, 0);
    }

    /**
     * Reads wins into LotteryRecord objects; parseWinRecords reads the same key into LotteryInfo
     * through fromRecordJson for type 2112.
     */
    private void parseWinList(JSONObject json){
        List<LotteryRecord> winList = new ArrayList<>();
        if (StringUtils.isNotEmpty(json.optString("wins", ""))) {
            JSONArray esArray = json.optJSONArray("wins");
            for (int i = 0; i < esArray.length(); i++) {
                LotteryRecord info = new LotteryRecord();
                info.fromJson(esArray.optJSONObject(i));
                winList.add(info);
            }
        }
        callback.onResult(winList, null, null, type, page, 0);
    }

    /**
     * The lottery object comes from fromStatJson on the nested lottery key, the participation list
     * from lotteryRecords; page is reported as 0 here whatever sendWithPage stored.
     */
    private void parseCalculations(JSONObject json){
        LotteryInfo lotteryInfo = new LotteryInfo();
        lotteryInfo.fromStatJson(json.optJSONObject("lottery"));
        List<Participation> partList = new ArrayList<>();
        if (StringUtils.isNotEmpty(json.optString("lotteryRecords", ""))) {
            JSONArray esArray = json.optJSONArray("lotteryRecords");
            for (int j = 0; j < esArray.length(); j++) {
                Participation product = new Participation();
                product.fromJson(esArray.optJSONObject(j));
                partList.add(product);
            }
        }
        callback.onResult(lotteryInfo, partList, null, type, 0, 0);
    }

    /**
     * The whole reply, not a nested object, feeds LotteryResult.fromJson; the participation list
     * comes from lotteryRecords, and timeNow goes in the third onResult slot.
     */
    private void parseLotteryDetail(JSONObject json){
        LotteryResult timedInfo = new LotteryResult();
        timedInfo.fromJson(json);
        List<Participation> partList = new ArrayList<>();
        if (StringUtils.isNotEmpty(json.optString("lotteryRecords", ""))) {
            JSONArray esArray = json.optJSONArray("lotteryRecords");
            for (int j = 0; j < esArray.length(); j++) {
                Participation product = new Participation();
                product.fromJson(esArray.optJSONObject(j));
                partList.add(product);
            }
        }
        callback.onResult(timedInfo, partList, json.optString("timeNow",""), type, page, 0);
    }

    /**
     * Unlike parseLotteryDetail, timeNow is reported in the second onResult slot here.
     */
    private void parseWinRecords(JSONObject json){
        List<LotteryInfo> productList = new ArrayList<>();
        if (StringUtils.isNotEmpty(json.optString("wins", ""))) {
            JSONArray esArray = json.optJSONArray("wins");
            for (int j = 0; j < esArray.length(); j++) {
                LotteryInfo product = new LotteryInfo();
                product.fromRecordJson(esArray.optJSONObject(j));
                productList.add(product);
            }
        }
        callback.onResult(productList, json.optString("timeNow",""), null, type, page, 0);
    }

    /**
     * Shared by types 2110 and 2117: fills two lists, lotterys through fromJson and wins through
     * fromWinnerJson, and reports the Showcase as the third argument.
     */
    private void parseLotteryPage(JSONObject json){
        List<LotteryInfo> productList = new ArrayList<LotteryInfo>();
        List<LotteryInfo> winnerList = new ArrayList<LotteryInfo>();
        if (StringUtils.isNotEmpty(json.optString("lotterys", ""))) {
            JSONArray esArray = json.optJSONArray("lotterys");
            for (int j = 0; j < esArray.length(); j++) {
                LotteryInfo product = new LotteryInfo();
                product.fromJson(esArray.optJSONObject(j));
                productList.add(product);
            }
        }
        if (StringUtils.isNotEmpty(json.optString("wins", ""))) {
            JSONArray esArray = json.optJSONArray("wins");
            for (int j = 0; j < esArray.length(); j++) {
                LotteryInfo product = new LotteryInfo();
                product.fromWinnerJson(esArray.optJSONObject(j));
                winnerList.add(product);
            }
        }
        Showcase active = null;
        // optString defaults to "" here, so a reply without toast leaves active null and the
        // listener gets null as the third argument.
        if (StringUtils.isNotEmpty(json.optString("toast"))) {
            active = new Showcase();
            active.fromJson(json.optJSONObject("toast"));
        }
        callback.onResult(productList, winnerList, active, type, page, 0);
    }

    /**
     * Each list entry gets the reply's timeNow through fromJsonTimed, but timeNow itself is not
     * passed on to the listener.
     */
    private void parseTimedList(JSONObject json){
        List<LotteryInfo> productList = new ArrayList<>();
        String timedNow = json.optString("timeNow", "");
        if (StringUtils.isNotEmpty(json.optString("list", ""))) {
            JSONArray esArray = json.optJSONArray("list");
            for (int j = 0; j < esArray.length(); j++) {
                LotteryInfo product = new LotteryInfo();
                product.fromJsonTimed(esArray.optJSONObject(j), timedNow);
                productList.add(product);
            }
        }
        callback.onResult(productList, null, null, type, page, 0);
    }

    /**
     * 解析中奖订单数据
     */
    private void parseDeliveryInfo(JSONObject json) {
        // Has its own try, so a malformed delivery reply is reported with the exception's text
        // rather than the generic failure message; getJSONArray and getJSONObject throw when
        // deliveryInfo or an entry's info is missing, unlike the opt calls used elsewhere.
        try {
            Log.d("returnWinningOrderInfo", "returnWinningOrderInfo = " + json.toString());
            List<DeliveryInfo> orderList = new ArrayList<>();
            PrizeInfo splitGoods = new PrizeInfo();
            // This runs only after onStream saw a true state, so the title is that state's text,
            // such as "true"; the note is the result field or "".
            splitGoods.setTitle(json.optString("state",""));
            splitGoods.setNote(json.optString("result",""));

            JSONArray arr = json.getJSONArray("deliveryInfo");
            for (int j = 0; j < arr.length(); j++) {
                // Every DeliveryInfo receives the same PrizeInfo in its constructor, and each
                // DeliveryAddress its own DeliveryInfo, before the finished list is attached with
                // setItems.
                DeliveryInfo deliveryInfo = new DeliveryInfo(splitGoods);
                JSONObject object = arr.optJSONObject(j);
                deliveryInfo.fromJson(object);
                DeliveryAddress deliveryAddress = new DeliveryAddress(deliveryInfo);
                deliveryAddress.fromJson(object.getJSONObject("info"));
                deliveryInfo.setAddress(deliveryAddress);
                orderList.add(deliveryInfo);
            }
            splitGoods.setItems(orderList);
            callback.onResult(splitGoods, null,null,type,0,0);
        }catch(Exception e){
            Log.d("returnWinningOrderInfo", "错误 = " + e.toString());
            callback.onMessage(e.toString(),0,type);
        }
    }

    /**
     * The full reply text is logged at verbose level before parsing; a false state returns before
     * the type switch, so the parsers only ever see successful replies.
     */
    @Override
    public void onStream(InputStream in) {
        try {
            String result = StreamTextReader.readText(in);
            Log.v("LotteryOperation", "type" + type + "--------" + result);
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
                case 2110:
                    parseLotteryPage(json);
                    break;
                case 2111:
                    parseTimedList(json);
                    break;
                case 2112:
                    parseWinRecords(json);
                    break;
                case 2113:
                    parseLotteryDetail(json);
                    break;
                case 2114:
                    parseCalculations(json);
                    break;
                case 2115:
                    parseLotteryList(json);
                    break;
                case 2116:
                    parseWinList(json);
                    break;
                case 2117:
                    parseLotteryPage(json);
                    break;
                case 2118:
                    parseDeliveryInfo(json);
                    break;
                case 2119:
                    // 2119 and 2120 carry no payload: 2119 reports "" and 2120 null as the first
                    // argument, each with page 0.
                    callback.onResult("",null,null,type,0,0);
                    break;
                case 2120:
                    callback.onResult(null,null,null,type,0,0);
                    break;
                default:
                    callback.onMessage("请求错误", 0, type);
                    break;
            }
        } catch (Exception e) {
            callback.onMessage("请求失败，请稍后再试...", 0, type);
        }
    }

    /**
     * Transport failures are passed on unchanged with code 0, the same code the generic parse
     * failure uses.
     */
    @Override
    public void onError(String msg) {
        callback.onMessage(msg, 0, type);
    }

    /**
     * The only send method here, so page is always stored before a request goes out. Non-null map
     * values become a JSON object whose text is passed through JniStringEncryptor.encrypt; the log
     * line prints the JSON text itself, not the body bytes. On an exception the body stays null
     * and execute still runs.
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
            Log.i("LotteryOperation", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setBody(httpBody);
        request.execute();
    }
}
