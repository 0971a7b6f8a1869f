/*
 * Stand-in for the SwiftPass SDK's constants (not available from a package registry).
 */
package com.switfpass.pay;

public class MainApplication {
	public static final String WX_APP_TYPE = "pay.weixin.app";
}
