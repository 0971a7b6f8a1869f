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
			if (msg.obj != null) {
				if (activity.versionDialog == null) {
					activity.versionDialog = new VersionDialog(activity);
				}
				VersionInfo update = (VersionInfo) msg.obj;
				activity.versionDialog.showUpgradeDialog(activity.makeItemClickListener(update), update,
						activity.makeTabClickListener(), 1);
			}
			if (activity.currentFragment != null && CommonUtil.isNotEmpty(activity.currentFragment.getBootImgUrl())) {
				activity.store.putString("adv_name", activity.currentFragment.getLocationName());
				activity.store.putString("", activity.currentFragment.getBootImgUrl());
				activity.store.putString("adv_url", activity.currentFragment.getLocationUrl());
				if (!activity.pollHelper.check(activity.currentFragment.getBootImgUrl())) {
					activity.pollHelper.check(activity.pollHelper.getCurrent());
					activity.startDownload(activity.currentFragment.getBootImgUrl());
				}
			} else {
				activity.pollHelper.check(activity.pollHelper.getCurrent());
			}
			break;
		default:
			break;
		}
	}

}
