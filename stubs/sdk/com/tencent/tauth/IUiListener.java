/*
 * Stand-in for the QQ open SDK's result listener (not available from a package registry): the members the app calls.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
