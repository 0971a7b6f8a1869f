/*
 * Stand-in for the Sina Weibo SDK's error (not available from a package registry).
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
