/*
 * Shows the personal center tab from saved values and refreshes those values from the server.
 * showUserInfo draws the name, counts and avatar from UserPrefs and PrefsStore. requestUserInfo
 * sends request 1004, whose reply travels through BaseFragment.onResult to MeHandler; MeHandler
 * stores it and calls showUserInfo again. The tab also redraws when the user-info-changed
 * broadcast arrives, and every entry view opens its own page.
 */
package os.imlianlian.telbezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.app.client.core.prefs.UserPrefs;
import com.image.cache.core.ImageLoader;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.CreditActivity;
import os.imlianlian.telbezo.activity.LotteryJoinedActivity;
import os.imlianlian.telbezo.activity.LotteryShowedActivity;
import os.imlianlian.telbezo.activity.LotteryWinnedActivity;
import os.imlianlian.telbezo.activity.LotteryWishListActivity;
import os.imlianlian.telbezo.activity.MsgMainActivity;
import os.imlianlian.telbezo.activity.PreShowActivity;
import os.imlianlian.telbezo.activity.me.LuckMoneyActivity;
import os.imlianlian.telbezo.activity.me.SettingActivity;
import os.imlianlian.telbezo.activity.me.TelbeZoBiActivity;
import os.imlianlian.telbezo.activity.me.UserInfoActivity;
import os.imlianlian.telbezo.activity.me.UserAddressActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.broadcast.BaseReceiver;
import os.imlianlian.telbezo.broadcast.BroadcastListener;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.storage.PrefsStore;

/**
 * 个人中心Tab：登录用户的头像、昵称、抢宝币、红包，以及各个个人页面的入口
 */
public class MeFragment extends BaseFragment
		implements
			View.OnClickListener,
			ResponseListener,
			BroadcastListener {
	private ImageView headImage;
	private TextView nameText;
	private TextView jewelText;
	private TextView luckMoneyText;
	private BaseReceiver receiver;

	/**
	 * Every id here must exist in fragment_me, because onCreateView attaches the click listener to
	 * each one without a null check; onClick then picks the target page for each id.
	 */
	private static final int[] ENTRIES = {R.id.iv_head, R.id.tv_name, R.id.tv_joined,
			R.id.tv_winned, R.id.tv_pre_show, R.id.tv_showed, R.id.tv_jewel, R.id.tv_luck_money,
			R.id.tv_address, R.id.tv_wish, R.id.tv_credit, R.id.tv_msg, R.id.tv_setting};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_me, container, false);
		// The handler must exist before the first request, because replies reach it through
		// BaseFragment.onResult.
		handler = new MeHandler(this);
		headImage = (ImageView) rootView.findViewById(R.id.iv_head);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		jewelText = (TextView) rootView.findViewById(R.id.tv_jewel);
		luckMoneyText = (TextView) rootView.findViewById(R.id.tv_luck_money);
		for (int id : ENTRIES) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		receiver = new BaseReceiver(getActivity(), this);
		// When this broadcast arrives, onBroadcastReceived redraws from the saved values without
		// sending a new request.
		receiver.registerActions(new String[]{"com.imlianlian.userinfo.change.success"});
		// Draws the cached values at once; fresh values are requested in onResume or when the tab
		// is shown.
		showUserInfo();
		return rootView;
	}

	/**
	 * 请求当前的用户信息（user.loginCheck），返回后保存并显示
	 */
	private void requestUserInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		// Request type 1004 is the message what that MeHandler matches; it saves the reply and
		// calls showUserInfo.
		new LoginOperation(TelbeZoApplication.getInstance(), this, 1004).send(params);
	}

	/**
	 * 显示保存的用户信息
	 */
	final void showUserInfo() {
		TelbeZoApplication app = TelbeZoApplication.getInstance();
		PrefsStore prefs = new PrefsStore(app);
		String name = UserPrefs.getUserString(app, "username");
		// A missing name is shown as empty text rather than as the word null.
		nameText.setText(name == null ? "" : name);
		// Both counts default to 0 when nothing is stored, which shows as 抢宝币：0.
		jewelText.setText(Html.fromHtml("抢宝币：<font color=\"#d63b3c\">"
				+ prefs.getInt("jewel", 0) + "</font>"));
		luckMoneyText.setText(Html.fromHtml("红包：<font color=\"#d63b3c\">"
				+ prefs.getInt("luck_money", 0) + "</font>个"));
		ImageLoader.getInstance(app).displayImage(UserPrefs.getUserString(app, "Head"),
				headImage, R.drawable.img_default);
		// 积分商城的地址来自登录返回
		rootView.findViewById(R.id.tv_credit).setVisibility(
				StringUtils.isEmpty(UserPrefs.getUserString(app, "dui_ba_url")) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Class target;
		switch (v.getId()) {
			case R.id.iv_head :
			case R.id.tv_name :
				target = UserInfoActivity.class;
				break;
			case R.id.tv_joined :
				target = LotteryJoinedActivity.class;
				break;
			case R.id.tv_winned :
				target = LotteryWinnedActivity.class;
				break;
			case R.id.tv_pre_show :
				target = PreShowActivity.class;
				break;
			case R.id.tv_showed :
				target = LotteryShowedActivity.class;
				break;
			case R.id.tv_jewel :
				target = TelbeZoBiActivity.class;
				break;
			case R.id.tv_luck_money :
				target = LuckMoneyActivity.class;
				break;
			case R.id.tv_wish :
				target = LotteryWishListActivity.class;
				break;
			case R.id.tv_msg :
				target = MsgMainActivity.class;
				break;
			case R.id.tv_setting :
				target = SettingActivity.class;
				break;
			case R.id.tv_credit :
				// The credit page receives the saved dui_ba_url as its url extra; showUserInfo
				// shows this entry only when that value is not empty.
				Intent credit = new Intent(getActivity(), CreditActivity.class);
				credit.putExtra("url", UserPrefs.getUserString(TelbeZoApplication.getInstance(), "dui_ba_url"));
				startActivity(credit);
				return;
			case R.id.tv_address :
				// 管理模式：点击地址进入编辑，而不是选择后返回
				Intent intent = new Intent(getActivity(), UserAddressActivity.class);
				intent.putExtra("type", false);
				startActivity(intent);
				return;
			default :
				return;
		}
		// Reached only by the cases that set target; the credit, address and unknown ids return
		// earlier.
		startActivity(new Intent(getActivity(), target));
	}

	@Override
	public void onBroadcastReceived(Intent intent) {
		showUserInfo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged can arrive before onCreateView, while rootView is still null. Showing
		// the tab draws the cached values first and then requests fresh ones.
		if (!hidden && rootView != null) {
			showUserInfo();
			requestUserInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden tab sends no request here; it refreshes later, when onHiddenChanged shows it.
		if (!isHidden()) {
			requestUserInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreateView; this is skipped when the fragment is
		// already detached or its view was never built.
		if (getActivity() != null && receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
}
