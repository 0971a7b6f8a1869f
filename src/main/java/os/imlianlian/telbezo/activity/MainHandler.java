/*
 * Handles main-screen messages. Code 350 switches to the shopping-cart tab. Code 1001 carries the
 * version check result and then updates the stored launch-ad data and boot image cache. When 1001
 * brings a VersionInfo, the version dialog is created on first use and shows the upgrade prompt
 * with click listeners built by the activity.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.lottery.VersionInfo;

import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.VersionDialog;

class MainHandler extends Handler {

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 350:
			// 跳到购物车页面
			activity.shopCarTab.setChecked(true);
			break;
		case 1001:
			// A null obj means there is no upgrade to offer, but the launch-image step below still
			// runs.
			if (msg.obj != null) {
				if (activity.versionDialog == null) {
					activity.versionDialog = new VersionDialog(activity);
				}
				VersionInfo update = (VersionInfo) msg.obj;
				activity.versionDialog.showUpgradeDialog(activity.makeUpgradeClickListener(update), update,
						activity.makeCancelClickListener(), 1);
			}
			// A launch ad with a non-empty boot image URL has its name, image URL and link stored.
			// If the cache check fails for that URL, the current cached image is checked and a
			// download of the new URL starts. Without such an ad, only the current cached image is
			// checked.
			if (activity.launchAd != null && CommonUtil.isNotEmpty(activity.launchAd.getBootImgUrl())) {
				activity.store.putString("adv_name", activity.launchAd.getLocationName());
				activity.store.putString("", activity.launchAd.getBootImgUrl());
				activity.store.putString("adv_url", activity.launchAd.getLocationUrl());
				if (!activity.bootImageCache.check(activity.launchAd.getBootImgUrl())) {
					activity.bootImageCache.check(activity.bootImageCache.getCurrent());
					activity.startDownload(activity.launchAd.getBootImgUrl());
				}
			} else {
				activity.bootImageCache.check(activity.bootImageCache.getCurrent());
			}
			break;
		default:
			break;
		}
	}

}
