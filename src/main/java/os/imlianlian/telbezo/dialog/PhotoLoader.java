/*
 * A single, lazily created instance that forwards image display requests to ImageLoader.
 */
package os.imlianlian.telbezo.dialog;

import android.widget.ImageView;

/**
 * 本地图片加载（晒单图片网格），由ImageLoader完成
 */
public class PhotoLoader {
	private static PhotoLoader instance;

	/**
	 * Synchronized so that two threads calling this for the first time still create only one
	 * instance.
	 */
	public static synchronized PhotoLoader getInstance() {
		if (instance == null) {
			instance = new PhotoLoader();
		}
		return instance;
	}

	public void displayImage(String path, ImageView view) {
		ImageLoader.getInstance().loadImage(path, view);
	}
}
