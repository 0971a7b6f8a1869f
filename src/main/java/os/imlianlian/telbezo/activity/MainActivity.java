/*
 * Hosts the five main tabs and relays background events into them. initViews builds the tab
 * fragments in a fixed order and hands them, with the RadioGroup, to FragmentTabController, which
 * switches fragments when a button is checked. Network results arrive in onResult and are posted
 * to the handler with the request type as what. Broadcasts registered in onCreate either check a
 * tab or refresh the cart badge from PrefsStore. onCreate must create store and call initViews
 * before anything touches the badge or tab buttons. A wake lock is held from onResume until
 * onPause or onDestroy.
 */
package os.imlianlian.telbezo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.LaunchAd;
import com.a.a.a.lottery.VersionInfo;
import com.telbezo.operation.MainPageOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.FragmentTabController;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.Constants;
import os.imlianlian.telbezo.dialog.ResourceCache;
import os.imlianlian.telbezo.fragment.MeFragment;
import os.imlianlian.telbezo.fragment.OnNewFragment;
import os.imlianlian.telbezo.fragment.TelbeZoFragment;
import os.imlianlian.telbezo.fragment.ShopCarFragment;
import os.imlianlian.telbezo.fragment.ShowFragment;
import os.imlianlian.telbezo.share.WeiboShareManager;
import os.imlianlian.telbezo.widget.VersionDialog;

/**
 * 主页,包含五个tab：抢宝页，最新公告页，晒图页，购物车页和个人中心页
 *
 */
public class MainActivity extends BaseFragmentActivity implements ResponseListener, BroadcastListener {
    /**
     * Registered for four actions in onCreate and unregistered in onDestroy when non-null.
     */
    private BaseReceiver receiver;
    /**
     * Non-null only while held: acquireWakeLock sets it and releaseWakeLock clears it, so each
     * acquire is matched by exactly one release.
     */
    private PowerManager.WakeLock wakeLock;
    private FragmentTabController tabAdapter;
    private RadioGroup tabGroup;
    private RadioButton telbeZoTab, meTab;
    RadioButton shopCarTab;
    private TextView shopCarBadge;

    /**
     * Order matters: index 0 to 4 lines up with tabButtons and the radio buttons tab_rb_a to
     * tab_rb_e.
     */
    public List fragments = new ArrayList();
    PrefsStore store;
    /**
     * Starts at 1; onCreate only posts message 250 when this is not 3, and onSaveInstanceState
     * writes it under "current".
     */
    int currentTab = 1;
    LaunchAd launchAd;
    ResourceCache bootImageCache;
    VersionDialog versionDialog;
    RadioButton[] tabButtons = new RadioButton[5];
    int startTab = 1;
    /**
     * Obtained from a separate MainPushHandler in onCreate, not from handler.
     */
    Message pendingMessage = null;
    /**
     * Set to null in onDestroy; onResult and updateShopCarBadge check for null, so callbacks that
     * arrive after destruction post nothing.
     */
    Handler handler = new MainHandler(this);

    private void acquireWakeLock(Context ctx) {
        // Guarding on null means repeated onResume calls without an onPause in between do not take
        // a second lock that one release would leave held.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) ctx.getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(0x20000001, MainActivity.class.getSimpleName());
            if (wakeLock != null) wakeLock.acquire(); //call acquire() ,MUST call release()
        }
    }

    final View.OnClickListener makeUpgradeClickListener(VersionInfo info) {
        return new MainVersionClickListener(this, info);
    }

    private void openLuckMoneyPage() {
        // Opens the receive page with type 1 only when no phone is bound; otherwise nothing
        // happens.
        if (!CommonUtil.isPhoneBound(this)) {
            Intent intent = new Intent(this, LuckMoneyReciverActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    /**
     * 检查存储空间的状况
     */
    private void checkStorage() {
        // Mount state is checked first, so the free-space query runs only when a card is present;
        // below 15 MB a different warning is shown, and at 15 MB or more there is no toast.
        if (!CommonUtil.isSdCardMounted()) {
            TelbeZoApplication.getInstance().showToast("当前SD卡不可用，可能会影响软件的正常使用");
        } else if (CommonUtil.getAvailableSpaceMb() < 15) {
            TelbeZoApplication.getInstance().showToast("存储卡剩余空间不足，可能会影响软件的正常使用");
        }
    }

    /**
     * 发送接口请求进行版本检测
     */
    private void requestVersionInfo() {
        // Tagged 1001 with this activity as listener; the reply comes back through onResult with
        // that request type, where a LaunchAd user object is kept.
        MainPageOperation versionOP = new MainPageOperation(getApplicationContext(), this, 1001);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("type", 1);
        paramMap.put("uid", UserPrefs.getUserString(MainActivity.this, "Uid"));
        paramMap.put("versionCode", CommonUtil.getVersionCode(this));
        paramMap.put("osType", "0");
        paramMap.put("channel", CommonUtil.getChannel(getApplicationContext()));
        versionOP.send(paramMap, 1);
    }

    private void initViews() {
        shopCarBadge = (TextView) findViewById(R.id.shopcar_unread_tv);
        //设置tab对应的fragment
        fragments.add(new TelbeZoFragment());
        fragments.add(new OnNewFragment());
        fragments.add(new ShowFragment());
        fragments.add(new ShopCarFragment());
        fragments.add(new MeFragment());
        tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
        shopCarTab = (RadioButton) findViewById(R.id.tab_rb_d);
        telbeZoTab = (RadioButton) findViewById(R.id.tab_rb_a);
        meTab = (RadioButton) findViewById(R.id.tab_rb_e);
        tabButtons[0] = telbeZoTab;
        tabButtons[1] = (RadioButton) findViewById(R.id.tab_rb_b);//最新公告tab
        tabButtons[2] = (RadioButton) findViewById(R.id.tab_rb_c);//晒图tab
        tabButtons[3] = shopCarTab;//购物车
        tabButtons[4] = meTab;//我
        //新建tab的切换适配器
        tabAdapter = new FragmentTabController(this, fragments, R.id.tab_content, tabGroup);
        tabAdapter.setSelectionListener(new MainTabCheckListener(this));
    }

    final View.OnClickListener makeCancelClickListener() {
        return new MainUidDialogListener(this);
    }

    /**
     * 显示购物车角标
     */
    private void updateShopCarBadge() {
        // The count is read from prefs key "shop_car_count": a stored 3 shows "3" and makes the
        // badge visible, while 0 or a negative value hides it.
        if (handler != null) {
            if (store.getInt("shop_car_count", 0) > 0) {
                shopCarBadge.setText("" + store.getInt("shop_car_count", 0));
                shopCarBadge.setVisibility(View.VISIBLE);
            } else {
                shopCarBadge.setVisibility(View.GONE);
            }
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Zero means the first back press always falls into the toast branch.
     */
    private long lastBackTime = 0;//上次点击返回的时间

    /**
     * 按返回键，判断是否退出等
     */
    public void exitOnBackPress() {
        // A 1500 ms window: a press at time t shows the toast and records t; a second press at
        // t+1000 finishes the activity, but one at t+2000 shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackTime > 1500) {
            TelbeZoApplication.getInstance().showToast("再按一次退出程序");
            lastBackTime = System.currentTimeMillis();
        } else {
            this.finish();
        }

    }

    @Override
    public void onBroadcastReceived(Intent i) {
        // The four action strings match those registered in onCreate; each is tested on its own,
        // so only the matching branch runs.
        if (i.getAction().equals("com.imlianlian.telbezo.goto.qiangbaopage")) {
            telbeZoTab.setChecked(true);
        }
        if (i.getAction().equals("com.imlianlian.telbezo.goto.shopcarpage")) {
            shopCarTab.setChecked(true);
            updateShopCarBadge();
        }
        if (i.getAction().equals("com.imlianlian.telbezo.mainpage.data.change")) {
            updateShopCarBadge();
        }
        if (i.getAction().equals("com.imlianlian.userinfo.change.success")) {
            updateShopCarBadge();
        }
    }

    public void openUrl(VersionInfo info) {
        try {
            // Hands the download URL to any app that can view it; any exception, for example when
            // no app can open it, is caught and dropped.
            Uri uri = Uri.parse(info.getDownloadUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception ex) {
        }
    }

    public void startDownload(String url) {
        // Starts a BootImageThread with this activity and url; the work runs off the calling
        // thread.
        BootImageThread bootImageThread = new BootImageThread(this, url);
        bootImageThread.start();
    }

    @Override
    public void onResult(Object responseData, Object userData, Object ignore, int requestType, int page, int result) {
        // Runs on whatever thread the operation calls back on, so the work is moved to handler;
        // launchAd is stored before posting so it is already set when the handler sees message
        // 1001.
        if (handler != null) {
            Message m = new Message();
            m.obj = responseData;
            if (requestType == 1001
                    && userData != null
                    && userData instanceof LaunchAd) {
                this.launchAd = (LaunchAd) userData;
            }
            m.what = requestType;
            handler.sendMessage(m);
        }
    }

    @Override
    public void onMessage(String error, int result, int type) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret;
        // Only the key-down of Back is intercepted and super is skipped for it, so default back
        // handling never runs; exitOnBackPress decides whether to finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitOnBackPress();
            ret = false;
        } else ret = super.dispatchKeyEvent(event);
        return ret;
    }

    //调用分享sdk
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is forwarded to WeiboShareManager; all other results go to super
        // alone.
        if (requestCode == 32973) {
            WeiboShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        XGPushConfig.enableDebug(this, true);

        if (null != savedInstanceState) {
            savedInstanceState.remove("Android:support:fragments");
        }

        this.receiver = new BaseReceiver(this, this);
        this.receiver.registerActions(new String[]{
                "com.imlianlian.telbezo.goto.qiangbaopage",
                "com.imlianlian.telbezo.goto.shopcarpage",
                "com.imlianlian.telbezo.mainpage.data.change",
                "com.imlianlian.userinfo.change.success"
        });

        this.store = new PrefsStore(this.getApplicationContext());
        this.bootImageCache = new ResourceCache(4);

        // Resets the version-dialog flag to 0 on every creation of this activity.
        this.store.putInt(Constants.INT_SHOW_VERSION_DIALOG, 0);

        initViews();

        String toOrderListFlagStr = getIntent().getStringExtra("order");
        // Extra "order" equal to "skip" posts message 250, and extra "shop" equal to "shop" posts
        // 350; both go through handler 200 ms later, so they run after onCreate returns.
        if (toOrderListFlagStr != null
                && toOrderListFlagStr.equals("skip")) {
            if (currentTab != 3
                    && this.handler != null) {
                this.handler.sendEmptyMessageDelayed(250, 200);
            }
        }
        String shopStr = getIntent().getStringExtra("shop");
        if (shopStr != null
                && shopStr.equals("shop")) {
            handler.sendEmptyMessageDelayed(350, 200);
        }

        // 引导页选择了分享到微信朋友圈（CommShareActivity的share_type 2）
        if (getIntent().getBooleanExtra("isShare", false)) {
            // Opens CommShareActivity with share type 2 when the launch intent has isShare set to
            // true.
            Intent share = new Intent(this, CommShareActivity.class);
            share.putExtra("share_type", 2);
            share.putExtra("share_content", "一个收获惊喜的地方，从这里发现惊喜实现心愿，速来围观");
            share.putExtra("share_link", "http://share.example/share/common/showlist.jsp?id=");
            startActivity(share);
        }

        checkStorage();

        requestVersionInfo();
        // Runs after initViews and the store are created, since it reads the store and the badge
        // view.
        this.updateShopCarBadge();

        this.pendingMessage = new MainPushHandler(this).obtainMessage();//创建消息

        //注册信鸽推送，可能会回调
        XGPushManager.registerPush(getApplicationContext(), new MainPushCallback(this));

        openLuckMoneyPage();
    }

    @Override
    protected void onDestroy() {
        // Queued messages are dropped and handler is nulled before teardown, so late network
        // callbacks stop at the null checks.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        super.onDestroy();
        if (this.receiver != null) unregisterReceiver(this.receiver);
        // Cleared here and set in onResume, so the application-wide flag is true from the first
        // resume until this activity is destroyed.
        TelbeZoApplication.getInstance().mainPageActive = false;
        this.releaseWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TelbeZoApplication.getInstance().mainPageActive = true;
        acquireWakeLock(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause means the lock is held only while the page is in the foreground.
        this.releaseWakeLock();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current tab under "current" in the saved state.
        outState.putInt("current", currentTab);
    }
}
