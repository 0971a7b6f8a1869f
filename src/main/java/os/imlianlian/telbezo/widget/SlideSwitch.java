/*
 * Draws a rounded track in the on or off color and a white round thumb. checkedState holds the
 * value, while state and position drive the drawing. A tap hands the start and end positions to a
 * SlideSwitchAnimator run on a new thread. setChecked and onSizeChanged jump the thumb with no
 * animation.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off slider: a tap flips it, tells the listener (1 on, 0 off) and slides the thumb across.
 */
public class SlideSwitch extends View {

	/**
	 * 0 off, 1 on, 2 while the thumb moves.
	 */
	int state = 0;
	/**
	 * The thumb's left edge in px.
	 */
	int position = 0;
	private int checkedState = 0;
	private OnSwitchChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlideSwitch(Context context) {
		super(context);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		checkedState = checked ? 1 : 0;
		state = checkedState;
		position = checked ? getTravel() : 0;
		invalidate();
	}

	public boolean isChecked() {
		return checkedState == 1;
	}

	/**
	 * Thumb travel is the width minus the thumb's diameter (the height), never under 40 px; 120 by
	 * 50 gives 70.
	 */
	private int getTravel() {
		return Math.max(40, getWidth() - getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputed here because the travel depends on the size, which is 0 before the first
		// layout.
		position = checkedState == 1 ? getTravel() : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lift counts, and taps while the thumb is moving (state 2) are ignored. The value
		// flips and the listener is told at once, before the slide ends.
		if (event.getAction() == MotionEvent.ACTION_UP && state != 2) {
			checkedState = 1 - checkedState;
			int end = checkedState == 1 ? getTravel() : 0;
			new Thread(new SlideSwitchAnimator(this, position, end, 1)).start();
			if (listener != null) {
				listener.onSwitchChanged(this, checkedState);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight();
		paint.setColor(checkedState == 1 ? Color.parseColor("#E8403C") : Color.parseColor("#CCCCCC"));
		rect.set(0, 0, getWidth(), h);
		canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
		paint.setColor(Color.WHITE);
		// The radius is 2 px under half the height, so a rim of track shows around the thumb; its
		// centre sits half a height right of position.
		canvas.drawCircle(position + h / 2f, h / 2f, h / 2f - 2, paint);
	}
}
