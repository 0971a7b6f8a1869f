/*
 * Exchanges a WeChat authorization code for an access token and open id on a background thread. It
 * then passes both to LoginOperation as a type 1 third-party login whose reply uses code 1003.
 */
package os.imlianlian.telbezo.activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.telbezo.operation.LoginOperation;

class WeChatTokenThread extends Thread {

	final RegisterActivity activity;
	final String authCode;

	WeChatTokenThread(RegisterActivity activity, String authCode) {
		this.activity = activity;
		this.authCode = authCode;
	}

	@Override
	public void run() {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?"
				+ "appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_SECRET&code=" + authCode + "&grant_type=authorization_code";
		HttpTextFetcher fetcher = new HttpTextFetcher();
		String result = fetcher.fetch(url);
		try {
			JSONObject json = new JSONObject(result);
			// Missing fields become empty strings rather than throwing.
			String token = json.optString("access_token", "");
			String openId = json.optString("openid", "");

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("srcId", openId);
			map.put("srcToken", token);
			map.put("srcType", 1);
			LoginOperation loginOperation = new LoginOperation(activity, activity, 1003);
			loginOperation.sendWithPage(map, 1);
		} catch (Exception e) {
			activity.onMessage("请求失败，请稍后再试...", 0, 1003);
		}
	}
}
