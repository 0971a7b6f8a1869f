/*
 * Stand-in for the WeChat SDK (not available from a package registry): only the members the app calls.
 * No WeChat app is behind it. An auth request (SendAuth.Req) is answered the way WeChat answers it: the app's
 * <package>.wxapi.WXEntryActivity is started with the response, whose code stands for one WeChat identity made
 * once on this device and kept in its own preferences. The app exchanges that code for the openid at
 * api.weixin.qq.com/sns/oauth2/access_token, which stubs/backend answers.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

	static final String EXTRA_CODE = "stand_in_wechat_auth_code";
	static final String EXTRA_STATE = "stand_in_wechat_auth_state";
	static final String EXTRA_PAY_ERR = "stand_in_wechat_pay_err";
	static final String EXTRA_SHARED = "stand_in_wechat_shared";

	/** What a payment answers: cancelled (unpaid) unless a test's own call sets another code. */
	private static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static void setPayAnswerForTest(int errCode) {
		payAnswer = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored, unlike the real factory.
		return new StandInApi(context);
	}

	static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			// Always true, even with no WeChat app on the device, unlike the real check.
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			// Fixed, whatever is installed.
			return 0x21020001;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent != null && intent.hasExtra(EXTRA_SHARED)) {
				SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
				shared.errCode = BaseResp.ErrCode.ERR_OK;
				handler.onResp(shared);
				return true;
			}
			if (intent != null && intent.hasExtra(EXTRA_PAY_ERR)) {
				PayResp pay = new PayResp();
				pay.errCode = intent.getIntExtra(EXTRA_PAY_ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
				handler.onResp(pay);
				return true;
			}
			if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = SendAuth.Resp.ErrCode.ERR_OK;
			resp.code = intent.getStringExtra(EXTRA_CODE);
			resp.state = intent.getStringExtra(EXTRA_STATE);
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req instanceof SendMessageToWX.Req) {
				// the share is reported done to the app's WXEntryActivity
				Intent shared = new Intent();
				// Every share is reported done, with no WeChat screen and no chance to cancel,
				// unlike the real app.
				shared.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				shared.putExtra(EXTRA_SHARED, true);
				if (!(context instanceof Activity)) {
					shared.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(shared);
				return true;
			}
			if (req instanceof PayReq) {
				// the payment screen answers through the app's WXPayEntryActivity
				Intent pay = new Intent();
				pay.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				pay.putExtra(EXTRA_PAY_ERR, payAnswer);
				if (!(context instanceof Activity)) {
					pay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(pay);
				return true;
			}
			if (!(req instanceof SendAuth.Req)) {
				return false;
			}
			SharedPreferences prefs = context.getSharedPreferences("wechat_sdk_stand_in", Context.MODE_PRIVATE);
			String code = prefs.getString("code", null);
			if (code == null) {
				code = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString("code", code).commit();
			}
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
			intent.putExtra(EXTRA_CODE, code);
			intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}
	}
}
