/*
 * Polls a server for new messages in a loop driven by a Handler. onCreate builds the handler and
 * starts a timer thread, which posts message 10045 after 30 seconds; the handler then calls
 * requestMessages and reschedules. A network reply arrives in onResult, which forwards it to the
 * same handler. The preference store is shared with that handler, which may create it itself.
 */
package os.imlianlian.telbezo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.MessageOperation;

import java.util.HashMap;
import java.util.Map;

import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.storage.PrefsStore;

/**
 * 消息接收服务，首先定时向服务器查询是否还有新消息
 *
 */
public class MsgReceiveService extends Service implements ResponseListener {

    /**
     * Must exist before the timer thread or a network reply posts to it, so onCreate creates it
     * before scheduling.
     */
    Handler handler;

    private void createHandler() {
        // The no-argument Handler constructor binds to the calling thread's Looper, so messages
        // are handled on the thread running onCreate.
        handler = new ServiceHandler(this);
    }


    /**
     * 创建线程并且开启
     */
    final void scheduleRefresh() {
        new ReceiveTimerThread(this).start();//新建线程，并开启
    }


    PrefsStore prefCache;

    /**
     * 请求最新的消息
     */
    final void requestMessages() {
        if (prefCache == null) {
            prefCache = new PrefsStore(TelbeZoApplication.getInstance());
        }
        // The last known event and notice ids, "0" when none is stored yet, go with the request.
        String eventMsgId = prefCache.getString("max_event_msg_id", "0");
        String noticeMsgId = prefCache.getString("max_notice_msg_id", "0");

        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserPrefs.getUserString(this, "Uid"));//客户端用户id
        map.put("type", 1);//消息类型
        //最新event消息ID
        map.put("maxEventId", eventMsgId);
        //最新notice消息ID
        map.put("maxNoticeId", noticeMsgId);

        // ServiceHandler handles replies under type 1720; onResult posts with whatever type it
        // receives.
        new MessageOperation(this, this, 1720).send(map, 1);
    }

    @Override
    public void onMessage(String message, int result, int type) {
    }

    @Override
    public void onResult(Object common, Object extra, Object token, int type, int page, int result) {
        // msg.what carries the reply type that ServiceHandler switches on, and msg.obj carries the
        // result that case 1720 casts to Boolean.
        Message msg = new Message();
        msg.obj = common;
        msg.what = type;
        handler.sendMessage(msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefCache = new PrefsStore(TelbeZoApplication.getInstance());
        createHandler();
        scheduleRefresh();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starts the service again through an action intent limited to this package.
        this.startService(new Intent("os.imlianlian.telbezo.service.MsgReceiveService_1").setPackage(getPackageName()));
    }
}
