/*
 * Stand-in for the Sina Weibo SDK's status API (not available from a package registry): the members the app calls.
 * No Weibo server is behind it: a post is reported done.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {

	public StatusesAPI(Oauth2AccessToken token) {
	}

	public void update(String status, String lat, String lon, RequestListener listener) {
		// The listener runs at once on the caller's thread, whereas the Weibo SDK sends the
		// request and calls back from its own request thread.
		listener.onComplete("{}");
	}

	public void uploadUrlText(String status, String imageUrl, String lat, String lon, RequestListener listener) {
		listener.onComplete("{}");
	}
}
