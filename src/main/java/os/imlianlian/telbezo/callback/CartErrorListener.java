/*
 * Carries no detail, so implementers learn only that a cart request failed.
 */
package os.imlianlian.telbezo.callback;

/**
 * 购物车请求失败监听
 */
public interface CartErrorListener {

	void onError();
}
