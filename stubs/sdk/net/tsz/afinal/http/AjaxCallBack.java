/*
 * Stand-in for the callback of the afinal library's FinalHttp (no served artifact): written
 * from the app's callers only. FinalHttp calls it on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Progress: count is the whole length in bytes (-1 when unknown), current the bytes so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
