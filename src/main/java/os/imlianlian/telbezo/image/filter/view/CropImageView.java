/*
 * Draws and edits crop highlights over the zoomable image that ImageViewTouchBase provides. In
 * state 0, a touch either picks a highlight when the worker is in select mode, or hit-tests the
 * highlights and drags the one touched to move or grow it. On release the view zooms to that
 * highlight and recenters the image. translateBy and zoomTo keep each highlight's matrix in step
 * with the image, and setCropWorker must run before the first touch event.
 */
package os.imlianlian.telbezo.image.filter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import os.imlianlian.telbezo.dialog.CommonUtil;

public class CropImageView extends ImageViewTouchBase {
	/**
	 * Public so that CropController and CropWorker can clear it when a crop starts or ends.
	 */
	public ArrayList highlights = new ArrayList();
	CropHighlight activeHighlight = null;
	/**
	 * Updated after every move, so drag receives only the change since the previous event.
	 */
	float downX, downY;
	int hitMode;
	private CropWorker cropWorker;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Every highlight is deselected first, then only the first one hit is selected; later hits are
	 * ignored.
	 */
	private void selectHighlight(MotionEvent event) {
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlight h = (CropHighlight) highlights.get(i);
			h.setSelected(false);
			h.updateBounds();
		}

		for (int i = 0; i < highlights.size(); i++) {
			CropHighlight h = (CropHighlight) highlights.get(i);
			if (h.hitTest(event.getX(), event.getY()) == CropHighlight.MISS) {
				continue;
			}
			if (!h.isSelected()) {
				h.setSelected(true);
				h.updateBounds();
			}

			break;
		}
		invalidate();
	}

	// 让截图框不要到视图之外
	private void keepInBounds(CropHighlight h) {
		// The crop rectangle is compared with the view's own edges. Example: r.left = -20 with
		// getLeft() = 0 gives xDelta 20, panning 20 to the right. Overflow on the left or top
		// takes priority over overflow on the right or bottom.
		Rect r = h.rect;
		int xDelta = Math.max(0, getLeft() - r.left);
		int xDeltaRight = Math.min(0, getRight() - r.right);

		int yDelta = Math.max(0, getTop() - r.top);
		int yDeltaBottom = Math.min(0, getBottom() - r.bottom);

		if (xDelta == 0)
			xDelta = xDeltaRight;
		if (yDelta == 0)
			yDelta = yDeltaBottom;

		if (xDelta != 0 || yDelta != 0)
			panBy(xDelta, yDelta);
	}

	private void zoomToHighlight(CropHighlight h) {
		Rect r = h.rect;

		float width = r.width();
		float height = r.height();
		// Aims for the highlight to fill 60% of the view. Example: a 250-wide box in a 1000-wide
		// view gives 2.4, which is multiplied by the current scale and kept at least 1.
		float desiredScale = Math.min(getWidth() / width * 0.6F, getHeight()
				/ height * 0.6F);

		desiredScale = Math.max(1, desiredScale * getScale());

		// The zoom is animated only when the target differs from the current scale by more than
		// 10%, which avoids small jitters.
		if (Math.abs(desiredScale - getScale()) / desiredScale > .1) {
			float[] mid = { h.bounds.centerX(), h.bounds.centerY() };
			Matrix m = getImageMatrix();
			m.mapPoints(mid);
			animateZoom(desiredScale, mid[0], mid[1], 300F);
		}

		keepInBounds(h);
	}

	@Override
	protected void translateBy(float x, float y) {
		// Highlights are shifted by the same amount as the image, including shifts from
		// centerImage and panBy.
		super.translateBy(x, y);
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlight hr = (CropHighlight) highlights.get(i);
			hr.matrix.postTranslate(x, y);
			hr.updateBounds();
		}

	}

	@Override
	protected void zoomTo(float scale, float x, float y) {
		super.zoomTo(scale, x, y);
		for (Iterator iterator = highlights.iterator(); iterator.hasNext();) {
			CropHighlight hr = (CropHighlight) iterator.next();
			// Each highlight matrix is replaced with the image matrix instead of being scaled, so
			// it matches the new zoom exactly.
			hr.matrix.set(getImageMatrix());
			hr.updateBounds();
		}

	}

	protected void setCropWorker(CropWorker cropWorker) {
		this.cropWorker = cropWorker;
	}

	protected void addHighlight(CropHighlight hl) {
		highlights.add(hl);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			// Highlights are drawn only in state 0; CropWorker switches the view to state 2 after
			// cropping.
			switch (state) {
			default:
				break;

			case 0:
				for (int i = 0; i < highlights.size(); i++) {
					CropHighlight hl = (CropHighlight) highlights.get(i);
					hl.draw(canvas);
				}

				break;
			}
		} catch (Exception e) {
			// Drawing failures are printed and not rethrown, so one bad frame does not end the
			// view.
			System.out.println(CommonUtil.stackTraceToString(e,-1));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Highlight matrices are re-synced only once a bitmap has been set.
		if (bitmapHolder.getBitmap() == null) {
			return;
		}
		for (Iterator iterator = highlights.iterator(); iterator.hasNext();) {
			CropHighlight hr = (CropHighlight) iterator.next();
			hr.matrix.set(getImageMatrix());
			hr.updateBounds();

			if (hr.zoomOnLayout) {
				zoomToHighlight(hr);
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While paused, the event is not consumed, so the view ignores crop gestures.
		if (cropWorker.paused)
			return false;
		switch (event.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			switch (state) {
			default:
				break;

			case 0: // STATE_SELECT
				if (cropWorker.selectMode) {
					selectHighlight(event);
					break;
				}
				for (int i = 0; i < highlights.size(); i++) {
					CropHighlight hl = (CropHighlight) highlights.get(i);
					int edge = hl.hitTest(event.getX(), event.getY());
					if (edge != CropHighlight.MISS) {

						hitMode = edge;
						activeHighlight = hl;
						downX = event.getX();
						downY = event.getY();
						activeHighlight.setMode(edge == CropHighlight.MOVE ? CropMode.Move
								: CropMode.Grow);
						// Only the first highlight hit takes the drag; this break leaves the loop
						// only.
						break;
					}
				}

				break;
			}
			break;

		case MotionEvent.ACTION_UP:
			switch (state) {
			default:
				break;

			case 0: // STATE_SELECT
				if (cropWorker.selectMode) {
					for (int i = 0; i < highlights.size(); i++) {
						CropHighlight hl = (CropHighlight) highlights.get(i);
						if (hl.isSelected()) {
							// The selected highlight becomes the worker's crop target, the others
							// are dimmed, and select mode ends, so later touches drag instead of
							// select.
							cropWorker.highlight = hl;
							for (int j = 0; j < highlights.size(); j++) {
								if (j != i) {
									((CropHighlight) highlights.get(j))
											.setDimmed(true);
								}
							}
							zoomToHighlight(hl);
							cropWorker.selectMode = false;

							return true;
						}
					}

				} else if (activeHighlight != null) {
					zoomToHighlight(activeHighlight);
					activeHighlight.setMode(CropMode.None);
				}

				activeHighlight = null;
				break;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			switch (state) {
			default:
				break;

			case 0: // STATE_SELECT
				if (cropWorker.selectMode) {
					selectHighlight(event);
					break;
				}
				if (activeHighlight != null) {
					// The deltas are measured from the last event, not from the first touch.
					activeHighlight.drag(hitMode, event.getX() - downX, event
							.getY()
							- downY);
					downX = event.getX();
					downY = event.getY();
				}
				break;
			}
			break;
		}

		// Recentering runs after the state handling in every state. On release it always runs;
		// during a move it runs only at unzoomed scale 1.
		switch (event.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_UP:
			centerImage(true, true);
			break;

		case MotionEvent.ACTION_MOVE:
			if (getScale() == 1.0F)
				centerImage(true, true);
			break;
		}

		return true;
	}

	/**
	 * Settable here because ImageViewTouchBase.state has no setter of its own.
	 */
	protected void setState(int state)

	{
		this.state = state;
	}
}
