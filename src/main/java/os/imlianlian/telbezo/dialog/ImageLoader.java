/*
 * A process-wide loader for local image files. loadImage shows a memory-cached bitmap at once, or
 * decodes on one of two pool threads and posts the result to the main thread. The view's tag holds
 * the last requested path, so a late decode for a reused view is dropped.
 */
package os.imlianlian.telbezo.dialog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：后台按屏幕宽度缩小解码，缓存在内存中，再显示到ImageView上
 */
public class ImageLoader {
	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
		// The cache holds an eighth of the heap limit in bytes, since sizeOf counts row bytes
		// times height; a 256 MB limit gives 32 MB.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * 显示本地图片，view的tag记录当前路径，复用的view只显示最后请求的图片
	 */
	public void loadImage(final String path, final ImageView view) {
		view.setTag(path);
		Bitmap bitmap = path == null ? null : cache.get(path);
		// Setting the cached bitmap, or null, clears whatever a reused view showed before.
		view.setImageBitmap(bitmap);
		if (bitmap != null || path == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap decoded = decode(path, Resources.getSystem().getDisplayMetrics().widthPixels);
				if (decoded == null) {
					return;
				}
				cache.put(path, decoded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(view.getTag())) {
							view.setImageBitmap(decoded);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int size = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while the longer side would stay at or above maxSize; a
		// 4000x3000 image at width 1080 stops at 2, giving 2000x1500.
		while (maxSize > 0 && size / (options.inSampleSize * 2) >= maxSize) {
			options.inSampleSize *= 2;
		}
		try {
			// An unreadable file leaves outWidth at -1, so no halving happens, decodeFile returns
			// null and loadImage skips it.
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
