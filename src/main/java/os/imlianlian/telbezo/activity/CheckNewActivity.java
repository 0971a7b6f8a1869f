package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.dialog.CommonUtil;

import com.app.client.core.prefs.UserPrefs;

public class CheckNewActivity extends BaseActivity implements BroadcastListener {
    BaseReceiver receiver;

    @Override
    public void onBroadcastReceived(Intent paramIntent) {
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        try {
            super.onConfigurationChanged(paramConfiguration);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception localException) {
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (getIntent().getIntExtra("Orientation", 0) == 0)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.receiver = new BaseReceiver(this, this);
        if (!CommonUtil.isNotEmpty(UserPrefs.getUserString(this, "loginCode"))) {
            PrefsStore localPrefsStore = new PrefsStore(this);
            localPrefsStore.putString("versionCode", CommonUtil.getVersionCode(this));
            localPrefsStore.putString("imei", CommonUtil.getDeviceId(this));
            localPrefsStore.putString("mobileVersion", CommonUtil.getOsVersion());
            localPrefsStore.putInt("network", CommonUtil.getNetworkType(this));
            localPrefsStore.putString("wlan_mac", CommonUtil.getMacAddress(this));
            localPrefsStore.putString("android_id", CommonUtil.getAndroidId(this));
            String str = CommonUtil.getChannel(this);
            if (str != null)
                localPrefsStore.putString("channel", str);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.receiver != null)
            unregisterReceiver(this.receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
