/*
 * Linear zoom step posted to view.handler. Each run sets the scale from the elapsed time, around
 * the fixed point (x, y).
 */
package os.imlianlian.telbezo.image.filter.view;

/**
 * 缩放动画：每帧按时间比例缩放到目标比例，直到时长结束
 */
class ZoomAnimation implements Runnable {
	final ImageViewTouchBase view;
	final float durationMs;
	final long startTime;
	final float oldScale;
	final float incrementPerMs;
	final float x, y;

	ZoomAnimation(ImageViewTouchBase view, float durationMs, long startTime, float oldScale,
			float incrementPerMs, float x, float y) {
		this.view = view;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.oldScale = oldScale;
		this.incrementPerMs = incrementPerMs;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		// Clamping to durationMs makes the last frame land exactly on the target and stops the
		// reposting. For example, 1.0 + 0.005 × 200 = 2.0.
		float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
		view.zoomTo(oldScale + incrementPerMs * currentMs, x, y);
		if (currentMs < durationMs) {
			view.handler.post(this);
		}
	}
}
