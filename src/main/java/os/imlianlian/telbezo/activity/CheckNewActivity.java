/*
 * Sets the screen orientation from the intent. When no login code is stored, it saves device
 * details into PrefsStore: version code, device id, OS version, network type, MAC address, Android
 * id and channel. It also owns a BaseReceiver built with this activity as its BroadcastListener,
 * while onBroadcastReceived itself does nothing.
 */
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
    public void onBroadcastReceived(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "Orientation" extra reads as 0 and gives portrait; any other value gives
        // landscape.
        if (getIntent().getIntExtra("Orientation", 0) == 0)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.receiver = new BaseReceiver(this, this);
        // Runs only while no login code is stored, and rewrites these values on every such launch.
        if (!CommonUtil.isNotEmpty(UserPrefs.getUserString(this, "loginCode"))) {
            PrefsStore prefs = new PrefsStore(this);
            prefs.putString("versionCode", CommonUtil.getVersionCode(this));
            prefs.putString("imei", CommonUtil.getDeviceId(this));
            prefs.putString("mobileVersion", CommonUtil.getOsVersion());
            prefs.putInt("network", CommonUtil.getNetworkType(this));
            prefs.putString("wlan_mac", CommonUtil.getMacAddress(this));
            prefs.putString("android_id", CommonUtil.getAndroidId(this));
            String channel = CommonUtil.getChannel(this);
            // A null channel is skipped, leaving any earlier stored value in place.
            if (channel != null)
                prefs.putString("channel", channel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this relies on BaseReceiver registering itself when built.
        if (this.receiver != null)
            unregisterReceiver(this.receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
