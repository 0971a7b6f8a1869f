/*
 * Holds the crop state that CropImageView reads on every touch: the chosen highlight and the
 * paused and selectMode flags. setBitmap stores the bitmap and, unless the Activity is finishing,
 * starts a new thread running a BackgroundTask that wraps a CropDispatcher. cropAndReset copies
 * the highlight's crop rectangle into a new bitmap, recycles the source, and moves the view to
 * state 2 with no highlights.
 */
package os.imlianlian.telbezo.image.filter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

/**
 * 裁减辅助工具.
 */
class CropWorker {

	CropImageView cropView;
	public CropHighlight highlight;
	public boolean paused;
	public boolean selectMode;

	/**
	 * new Handler() binds to the constructing thread's Looper, so the worker must be created on a
	 * thread that has one, such as the UI thread.
	 */
	Handler handler = new Handler();
	Runnable cropTask = new CropStarter(this);
	Bitmap bitmap;
	private Context context;
	
	public CropWorker(Context context, CropImageView cropView, Bitmap bitmap) {
		this.context = context;
		this.cropView = cropView;
		this.bitmap = bitmap;
	}

	private void scheduleCrop() {
		// The context is cast to Activity, so it must be one.
		if (((Activity) context).isFinishing()) {
			return;
		} else {
			runInBackground(new CropDispatcher(this));
		}
	}

	private void runInBackground(Runnable r) {

		new Thread(new BackgroundTask(this, r)).start();
	}

	private Bitmap cropBitmap(Bitmap bitmap) {
		// The input is returned unchanged when paused or when no highlight was chosen. Because of
		// the following line, only the first call after unpausing actually crops.
		if (paused || highlight == null) {
			return bitmap;
		}

		paused = true;

		Rect r = highlight.getCropRect();
		int width = r.width();
		int height = r.height();
		// The output is exactly the crop rectangle's size, for example (100,50)-(400,350) gives
		// 300x300. RGB_565 has no alpha channel.
		Bitmap dest = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(dest);
		Rect dstRect = new Rect(0, 0, width, height);
		canvas.drawBitmap(bitmap, r, dstRect, null);

		// The source is recycled, so callers must use only the returned bitmap.
		bitmap.recycle();
		System.gc();

		bitmap = dest;

		return dest;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		scheduleCrop();
	}

	public Bitmap cropAndReset(Bitmap bitmap) {
		bitmap = cropBitmap(bitmap);

		// State 2 stops both highlight drawing and touch editing in CropImageView.
		cropView.setState(2);
		cropView.highlights.clear();

		return bitmap;
	}
}
