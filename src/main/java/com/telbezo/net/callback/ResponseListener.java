/*
 * Interface that receives an operation's outcome, either a message with its code or parsed
 * results.
 */
package com.telbezo.net.callback;

public interface ResponseListener {
	void onMessage(String message, int result, int  type);
	void onResult(Object common, Object extra, Object token, int type, int page, int result);
}
