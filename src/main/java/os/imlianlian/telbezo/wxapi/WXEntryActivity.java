/*
 * Serves as the WeChat callback screen for shares and login. onCreate builds and registers the
 * API, hands it the launching intent, and then creates the handler that ShareWebpageTask posts
 * errors to. onNewIntent repeats that dispatch for later intents. onResp turns each result into a
 * login broadcast carrying code and openid, or into a share outcome. It shows a toast unless
 * wechatShareType is 5, always sends the finish broadcast, and closes the activity. Helpers build
 * transaction ids and thumbnail bytes for the task.
 */
package os.imlianlian.telbezo.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	/**
	 * It is created in onCreate, so it is bound to the main thread's Looper, and messages posted
	 * from the background task are handled there.
	 */
	Handler handler;
	public String shareUrl;
	
	private void initHandler(){
		handler = new WXEntryHandler(this);
	}
	
	public IWXAPI wxApi;
	
    private void sendResultBroadcast(boolean tag,int rt){
    	// rt is -2 for a successful share and -333 for every other outcome, including login.
    	Intent intent=new Intent("com.imlianlian.share.wechat.finish");
    	intent.putExtra("type", TelbeZoApplication.getInstance().wechatShareType);
		intent.putExtra("rt", rt);
		// The tag extra is only added when wechatShareType equals 5, so receivers must expect it to be absent
		// otherwise.
		if (TelbeZoApplication.getInstance().wechatShareType==5) {
			intent.putExtra("tag", tag);
		}
		sendBroadcast(intent);
    }
	
	/**
	 * Makes a request transaction id. With the clock at 12345 ms, "webpage" gives "webpage12345",
	 * and null gives just "12345".
	 */
	protected String appendTimestamp(String src) {
		if (src==null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return src + System.currentTimeMillis();
	}
	
	public byte[] compressBitmap(Bitmap bmp,boolean needRecycle,String path){
		ByteArrayOutputStream output=new ByteArrayOutputStream();
		// The suffix check is case-sensitive, so "a.png" is encoded as PNG but "a.PNG" or "a.jpg"
		// as JPEG. path must be non-null.
		if (path.endsWith("png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		}else{
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		}
		// When needRecycle is true, the caller must not use bmp after this method returns.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result=output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		wxApi=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
		
		initHandler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        // Calling setIntent first keeps getIntent in step with the intent being dispatched.
        wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests coming from WeChat are ignored, and only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String msg = "";
		int rt=-333;
		boolean tag=false;
        switch (resp.errCode) {
	        case BaseResp.ErrCode.ERR_OK:
	        	if (TelbeZoApplication.wechatLoginPending) {//要通过微信去获取用户信息
		        	// The cast assumes that while wechatLoginPending is true the response is a SendAuth.Resp. Any
		        	// other type throws ClassCastException.
		        	String code=((SendAuth.Resp)resp).code;
		        	String openid=((SendAuth.Resp)resp).openId;
		        	
		        	if (TelbeZoApplication.wechatLoginPending) {
		        		Intent intent=new Intent("com.imlianlian.telbezo.wechatloginsuccess");
		        		intent.setPackage(getPackageName());
		        		intent.putExtra("code", code);
		        		intent.putExtra("openid", openid);
						sendBroadcast(intent);
					}
				}else {
					msg="分享成功";
					rt=-2;
					tag=true;
				}
	            break;
	        case BaseResp.ErrCode.ERR_USER_CANCEL:
	        	msg="取消分享";
	            break;
	        case BaseResp.ErrCode.ERR_AUTH_DENIED:
	        	msg="分享被拒绝";
	            break;
	        default:
	        	msg="分享返回";
	            break;
        }
        
        // When wechatShareType is 5 no message is shown, and the outcome arrives only through the broadcast.
        if (TelbeZoApplication.getInstance().wechatShareType!=5) {
			TelbeZoApplication.getInstance().showToast(msg);
		}
        
        // wechatLoginPending is cleared on every response, so the next response is treated as a share.
        TelbeZoApplication.wechatLoginPending=false;
        sendResultBroadcast(tag,rt);
        finish();
	}

}
