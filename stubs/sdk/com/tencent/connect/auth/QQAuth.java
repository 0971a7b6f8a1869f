/*
 * Stand-in for the QQ open SDK's auth holder (not available from a package registry): the app only creates it.
 */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	public static QQAuth createInstance(String appId, Context context) {
		// appId and context are ignored here.
		return new QQAuth();
	}
}
