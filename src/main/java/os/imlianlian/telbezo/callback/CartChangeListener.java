/*
 * Has two callbacks: a signed count delta, and a checked flag with two ints.
 */
package os.imlianlian.telbezo.callback;

/**
 * 购物车变化监听：数量增减、选中状态改变
 */
public interface CartChangeListener {

	/**
	 * @param count 人次的增量（负数为减少）
	 */
	void onCountChanged(int count);

	void onCheckChanged(boolean checked, int arg1, int arg2);
}
