/*
 * Stand-in for the WeChat SDK's response base (not available from a package registry): the members the app reads.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	/** The kind of answer: 5 is a payment. */
	public int getType() {
		// Fixed 0 here; abstract in the real SDK.
		return 0;
	}
}
