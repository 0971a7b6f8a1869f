/*
 * Builds and sends a WeChat webpage share off the main thread. The constructor stores the link on
 * the owning WXEntryActivity and in the application's eventUrl, and execute takes one Boolean that
 * picks the timeline (true) or a chat (false). The background step first checks install and
 * version through the activity's API and reports any failure as a what=300 message to the
 * activity's handler. It then fills the message, may attach a downloaded thumbnail, and calls
 * sendReq.
 */
package os.imlianlian.telbezo.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.net.URL;

import os.imlianlian.telbezo.app.TelbeZoApplication;

public class ShareWebpageTask extends AsyncTask<Boolean, Void, Void> {
	
	final WXEntryActivity activity;

	String title;

	private String description;

	private String thumbUrl;
	
	public ShareWebpageTask(WXEntryActivity activity,String title,String shareUrl,String description,String thumbUrl) {
		this.activity=activity;
		// The link is kept on the activity rather than here, and shareWebpage reads it back from
		// activity.shareUrl.
		this.activity.shareUrl=shareUrl;
		this.title=title;
		TelbeZoApplication.getInstance().eventUrl = shareUrl;
		this.description=description;
		this.thumbUrl=thumbUrl;
	}
	
	protected Void shareWebpage(Boolean... params){
		if (!activity.wxApi.isWXAppInstalled()) {
			// 没安装微信
			Message msg=new Message();
			msg.what=300;
			msg.obj="你还没有安装微信客户端，请安装微信后再分享。";
			activity.handler.sendMessage(msg);
			return null;
		}
		// Unboxing params[0] needs at least one argument with a non-null value, or this line
		// throws.
		boolean isGroup=params[0];
		if (isGroup) {
			if (activity.wxApi.getWXAppSupportAPI() < 0x21020001) {
				//低版本微信停止分享朋友圈功能
				Message msg=new Message();
				msg.what=300;
				msg.obj="当前微信版本不支持分享到好友圈";
				activity.handler.sendMessage(msg);
				return null;
			}
		}
		// 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = activity.shareUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // For the timeline the description fills both title and description, so title only appears
        // in chat shares.
        if (isGroup) {
        	msg.title = description;
        	msg.description = description;
		}else {
			msg.title = title;
			msg.description=description;
		}
        // Any exception while fetching, decoding or scaling the thumbnail is caught, and the share
        // still goes out without thumbData.
        if (thumbUrl!=null) {
        	try {
        		URL url = new URL(thumbUrl);
				Bitmap bmp = BitmapFactory.decodeStream(url.openStream());
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				// The full-size bitmap is not needed once it is scaled. Passing true makes
				// compressBitmap recycle thumbBmp itself.
				bmp.recycle();
				msg.thumbData = activity.compressBitmap(thumbBmp, true,thumbUrl);
			} catch (Exception e) {
			}
		}
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = activity.appendTimestamp("webpage");
        req.message = msg;
        req.scene = isGroup ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        activity.wxApi.sendReq(req);
		return null;
	}
	
	protected void handlePostExecute(Void param) {
		super.onPostExecute(param);
	}

	@Override
	protected Void doInBackground(Boolean... params) {
		return shareWebpage(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		handlePostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
