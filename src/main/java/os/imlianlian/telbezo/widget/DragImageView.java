/*
 * An image view the user can drag with one finger and pinch-zoom with two, moving its own frame
 * with layout and setFrame. onTouchEvent sends ACTION_DOWN to start a drag, ACTION_POINTER_DOWN to
 * switch to zoom, and each move either pans or rescales according to mode. Panning happens only
 * along an axis the image already fills and is clamped so its edges stay outside the screen, so
 * the screen size must be given through setScreen_H and setScreen_W first. Shrinking until no axis
 * fills the screen sets isReset, and the next second-finger lift starts a ProgressAnimationTask
 * that moves the view back.
 */
package os.imlianlian.telbezo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragImageView extends ImageView {

	// 可放大的最大和最小宽度
	private int maxWidth;
	private int minWidth;

	// 当前缩放比例
	private float scale;

	private float lastDistance, currentDistance;

	// 需要还原位置时的动画
	private ProgressAnimationTask resetTask;

	// 缩放的基准
	private int bitmapWidth;

	// 当前布局的位置和宽度
	private int currentTop, currentLeft, currentRight, currentBottom;
	
	// 屏幕的高度和宽度
	private int screen_H, screen_W;

	// 手指滑动的偏移量
	private int offsetX, offsetY;

	// 上次手指所在的坐标
	private int lastX, lastY;

	// 存放初始位置
	int originalTop = -1, originalBottom = -1, originalLeft = -1, originalRight = -1;

	Activity activity;

	private TouchMode mode = TouchMode.NONE;

	// 判断图片是否填充了整个屏幕
	private boolean isFillScreen_H = false, isFillScreen_W = false;

	private boolean isReset = false;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setPosition(int left, int top, int right, int buttom) {
		layout(left, top, right, buttom);
	}

	public void rePosition() {
		// Animates from the current bounds using the screen width and current size; isReset is
		// cleared right away so a later lift does not start a second animation.
		resetTask = new ProgressAnimationTask(this, screen_W, getWidth(),
				getHeight());
		resetTask.setBounds(getLeft(), getTop(), getRight(), getBottom());
		resetTask.execute();
		isReset = false;
	}

	//第一根手指按下
	void onPointerDown(MotionEvent event) {
		mode = TouchMode.DRAG;
		lastX = (int) event.getRawX();
		lastY = (int) event.getRawY();
		// The offsets hold the grab point relative to the view, so the move step can keep that
		// point under the finger.
		offsetX = (int) event.getX();
		offsetY = lastY - getTop();
	}

	//第二根手指按下
	void onSecondPointerDown(MotionEvent event) {
		// Only a press that brings the count to exactly two pointers enters zoom; a third finger
		// leaves the mode unchanged.
		if (event.getPointerCount() == 2) {
			mode = TouchMode.ZOOM;
			lastDistance = getSpacing(event);
		}
	}

	void onPointerMove(MotionEvent event) {
		if (mode == TouchMode.DRAG) {
			// Bounds come from the raw position saved on the previous event; lastX and lastY are
			// refreshed at the end for the next one.
			int left = lastX - offsetX;
			int right = lastX + getWidth() - offsetX;
			int top = lastY - offsetY;
			int buttom = lastY + getHeight() - offsetY;
			
			// Example with screen_W 1080 and width 1500: left 20 clamps to 0..1500, while right
			// 1000 clamps to 1080 with left -420.
			if (isFillScreen_W) {
				if (left >= 0) {
					left = 0;
					right = getWidth();
				}
				if (right <= screen_W) {
					right = screen_W;
					left = screen_W - getWidth();
				}
			} else {
				// An axis that does not fill the screen stays where it is.
				left = getLeft();
				right = getRight();
			}

			if (isFillScreen_H) {
				if (top >= 0) {
					top = 0;
					buttom = getHeight();
				}
				if (buttom <= screen_H) {
					buttom = screen_H;
					top = screen_H - getHeight();
				}
			} else {
				top = getTop();
				buttom = getBottom();
			}

			// Nothing is laid out when neither axis fills the screen.
			if (isFillScreen_W || isFillScreen_H) {
				setPosition(left, top, right, buttom);
			}

			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();

		} else if (mode == TouchMode.ZOOM) {
			currentDistance = getSpacing(event);
			// A 5 px dead zone ignores jitter, and the scale is relative to the last accepted
			// spacing, e.g. 200 to 220 px gives 1.1.
			if (Math.abs(currentDistance - lastDistance) > 5) {
				scale = currentDistance / lastDistance;
				setScale(scale);
				lastDistance = currentDistance;
			}
		}
	}

	float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Euclidean distance between the first two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int buttom) {
		super.onLayout(changed, left, top, right, buttom);
		// The original bounds are captured once, on the first layout, with -1 marking them as not
		// yet set.
		if (this.originalTop == -1) {
			this.originalTop = top;
			this.originalLeft = left;
			this.originalBottom = buttom;
			this.originalRight = right;
		}
	}

	// Declared here so that BoundsUpdateRunnable, in this package, may call it.
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking with ACTION_MASK strips the pointer index, so multi-touch down and up events
		// match their cases; returning true consumes every event.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			onPointerDown(event);
			break;

		case MotionEvent.ACTION_MOVE:
			onPointerMove(event);
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			onSecondPointerDown(event);
			break;

		case MotionEvent.ACTION_UP:
			mode = TouchMode.NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = TouchMode.NONE;
			// Only a finger lifted during a multi-finger gesture triggers the reset; a final
			// ACTION_UP just ends the mode.
			if (isReset)
				rePosition();
			break;
		}
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Limits are in view pixels derived from the bitmap: a 400 px wide bitmap may grow to 1200
		// and shrink to 200.
		bitmapWidth = bm.getWidth();
		maxWidth = bitmapWidth * 3;
		minWidth = bitmapWidth / 2;
	}

	void setScale(float scale) {
		// Each step moves every edge by a quarter of the size change: scale 1.2 on a 400 px wide
		// view moves left and right 20 px each, giving 440.
		int offset_x = (int) ((Math.abs(1 - scale)) * getWidth()) / 4;
		int offset_y = (int) ((Math.abs(1 - scale)) * getHeight()) / 4;
		// The size limit is checked before the step, so one step can carry the width slightly past
		// maxWidth.
		if (scale > 1 && getWidth() <= maxWidth) {
			currentLeft = getLeft() - offset_x;
			currentTop = getTop() - offset_y;
			currentRight = getRight() + offset_x;
			currentBottom = getBottom() + offset_y;
			setFrame(currentLeft, currentTop, currentRight, currentBottom);
			
			// After growing, an axis counts as filling the screen when both of its edges reach or
			// pass the screen bounds.
			if (currentTop <= 0 && currentBottom >= screen_H) {
				isFillScreen_H = true;
			} else
				isFillScreen_H = false;

			if (currentLeft <= 0 && currentRight >= screen_W) {
				isFillScreen_W = true;
			} else
				isFillScreen_W = false;

		} else if (scale < 1 && getWidth() >= minWidth) {
			currentLeft = getLeft() + offset_x;
			currentTop = getTop() + offset_y;
			currentRight = getRight() - offset_x;
			currentBottom = getBottom() - offset_y;
			
			// While an axis fills the screen, an edge that would move inside is pinned to the
			// screen and the opposite edge takes the whole shrink, twice the offset. If that edge
			// then falls inside the screen too, it is pinned as well and the axis is marked as no
			// longer filling.
			if (isFillScreen_H && currentTop > 0) {
				currentTop = 0;
				currentBottom = getBottom() - offset_y * 2;
				if (currentBottom < screen_H) {
					currentBottom = screen_H;
					isFillScreen_H = false;
				}
			}

			if (isFillScreen_H && currentBottom < screen_H) {
				currentBottom = screen_H;
				currentTop = getTop() + offset_y * 2;
				if (currentTop > 0) {
					currentTop = 0;
					isFillScreen_H = false;
				}
			}

			if (isFillScreen_W && currentLeft >= 0) {
				currentLeft = 0;
				currentRight = getRight() - offset_x * 2;
				if (currentRight <= screen_W) {
					currentRight = screen_W;
					isFillScreen_W = false;
				}
			}
			
			if (isFillScreen_W && currentRight <= screen_W) {
				currentRight = screen_W;
				currentLeft = getLeft() + offset_x * 2;
				if (currentLeft >= 0) {
					currentLeft = 0;
					isFillScreen_W = false;
				}
			}

			// Both branches apply the same frame; only the case where no axis fills the screen
			// flags isReset, so the next pointer lift recenters the view.
			if (!isFillScreen_W && !isFillScreen_H) {
				setFrame(currentLeft, currentTop, currentRight, currentBottom);
				isReset = true;
			} else {
				setFrame(currentLeft, currentTop, currentRight, currentBottom);
			}
		}
	}

	/**
	 * Clamping and fill checks compare against these, so both must be set before touch handling
	 * starts.
	 */
	public void setScreen_H(int screen_h) {
		this.screen_H = screen_h;
	}

	public void setScreen_W(int screen_w) {
		this.screen_W = screen_w;
	}
}
