/*
 * On a background thread, exchanges a WeChat authorization code for an openid and access token. It
 * then logs in to the app's own server with them through LoginOperation under result code 1003.
 * The work stays off the UI thread because HttpTextFetcher blocks.
 */
package os.imlianlian.telbezo.activity;

import java.util.HashMap;

import org.json.JSONObject;

import com.telbezo.operation.LoginOperation;

class WeChatLoginThread extends Thread {
	final LoginGuideActivity activity;
	final String code;

	WeChatLoginThread(LoginGuideActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	public void run() {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ "YOUR_WECHAT_APP_ID" + "&" + "secret" + "="
				+ "YOUR_WECHAT_APP_SECRET" + "&" + "code" + "="
				+ code + "&" + "grant_type" + "=" + "authorization_code";
		// A failed fetch returns an empty string, which the JSONObject constructor rejects, so
		// network and parse failures both end in the catch and report a retry message with code
		// 1003.
		String params = new HttpTextFetcher().fetch(url);
		try {
			JSONObject json = new JSONObject(params);
			String openid = json.optString("openid", "");
			String accessToken = json.optString("access_token", "");
			System.out.println("wechat login openid ---- " + openid);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("srcId", openid);
			map.put("srcToken", accessToken);
			map.put("srcType", Integer.valueOf(1));
			LoginOperation operation = new LoginOperation(activity, activity,
					1003);
			operation.sendWithPage(map, 1);
		} catch (Exception e) {
			activity.onMessage("请求失败，请稍后再试...", 0, 1003);
		}
	}
}
