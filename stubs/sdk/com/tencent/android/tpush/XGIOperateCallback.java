/*
 * Stand-in for the Tencent XG push SDK (not available from a package registry): only the members the app calls.
 * Push registration outcome callback.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
