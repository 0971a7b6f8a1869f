/*
 * Called with the new total each time the number of selected images changes.
 */
package os.imlianlian.telbezo.model;

/**
 * 已选图片数量变化的回调
 */
public interface SelectCallback {
	void onSelectCountChanged(int count);
}
