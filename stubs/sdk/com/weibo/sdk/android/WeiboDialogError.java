/*
 * Stand-in for the Sina Weibo SDK's auth dialog error (not available from a package registry).
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
	public WeiboDialogError(String message) {
		super(message);
	}
}
