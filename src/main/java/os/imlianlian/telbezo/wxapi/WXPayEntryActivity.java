/*
 * Shows a toast for each pay result and closes the screen, broadcasting success only inside the
 * app. Intents from WeChat reach onResp through handleIntent in both onCreate and onNewIntent.
 */
package os.imlianlian.telbezo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import os.imlianlian.telbezo.app.TelbeZoApplication;

/**
 * Receives WeChat pay results. lacksPayType11 picks the app id once in onCreate, and onNewIntent reuses that
 * API object.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TelbeZoApplication.getInstance().lacksPayType11) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_SECOND_WECHAT_APP_ID");
			wxApi.handleIntent(getIntent(), this);
		}else {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			wxApi.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent before it is dispatched.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		// 5: pay command response
		if (resp.getType() == 5) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				TelbeZoApplication.getInstance().showToast("支付成功");
				
				Intent intent=new Intent("com.imlianlian.pay.by.wechat.success");
				// The package restriction delivers the success broadcast only to receivers in this
				// app.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				TelbeZoApplication.getInstance().showToast("取消支付");
			} else {
				// Other codes are shown raw, so errCode -1 reads "微信支付结果：-1".
				TelbeZoApplication.getInstance().showToast("微信支付结果："+String.valueOf(resp.errCode));
			}
			finish();
		}
	}
	
}
