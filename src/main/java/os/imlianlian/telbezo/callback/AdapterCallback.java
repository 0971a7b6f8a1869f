/*
 * Receives the image view, its picture address and whether to rotate it.
 */
package os.imlianlian.telbezo.callback;

import android.widget.ImageView;

/**
 * 加入购物车时的飞入动画回调
 */
public interface AdapterCallback {
	void showFlyImage(ImageView iv, String imgUrl, boolean needRotate);
}
