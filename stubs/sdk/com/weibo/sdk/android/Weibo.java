/*
 * Stand-in for the Sina Weibo SDK's app handle (not available from a package registry): the app only gets it.
 */
package com.weibo.sdk.android;

public class Weibo {

	private static Weibo instance;

	/**
	 * appKey and redirectUrl are ignored here, unlike the Weibo SDK, which keeps them for the
	 * later authorization.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}
}
