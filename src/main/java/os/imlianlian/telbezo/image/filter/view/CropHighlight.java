/*
 * Crop frame held in image coordinates (bounds) and mirrored in screen coordinates (rect) by
 * mapping through matrix. updateBounds must run after any change to bounds or matrix, so that
 * hitTest and draw see the new position. A touch goes through hitTest to get an edge code, then
 * through drag with screen deltas. drag converts those deltas to image units, moves or resizes
 * bounds inside imageRect at the fixed aspect, and redraws.
 */
package os.imlianlian.telbezo.image.filter.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * 裁剪框：bounds为图片坐标中的裁剪区域，rect为其在屏幕上的位置(经matrix映射)。
 * hitTest返回 1 未命中, 32 移动, 其余为拉伸的边(2 左, 4 右, 8 上, 16 下 的组合)。
 */
class CropHighlight {
	static final int MISS = 1;
	static final int LEFT = 2;
	static final int RIGHT = 4;
	static final int TOP = 8;
	static final int BOTTOM = 16;
	static final int MOVE = 32;
	private static final float HYSTERESIS = 20F;
	private static final float MIN_SIZE = 25F;

	Rect rect;
	RectF bounds;
	Matrix matrix;
	boolean zoomOnLayout = false;

	private View view;
	private RectF imageRect;
	private float aspect;
	private boolean selected;
	private boolean dimmed;
	private CropMode mode = CropMode.None;
	private final Paint outlinePaint = new Paint();
	private final Paint outsidePaint = new Paint();

	/**
	 * @param aspect 裁剪框固定的宽高比
	 */
	CropHighlight(View view, Matrix matrix, RectF imageRect, RectF bounds, float aspect) {
		this.view = view;
		// A copy, so later changes to the caller's matrix do not move this frame.
		this.matrix = new Matrix(matrix);
		this.imageRect = imageRect;
		this.bounds = bounds;
		this.aspect = aspect;
		outlinePaint.setStrokeWidth(3F);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		outsidePaint.setARGB(125, 50, 50, 50);
		updateBounds();
	}

	boolean isSelected() {
		return selected;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
	}

	void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
	}

	void setMode(CropMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	/** 按matrix重新计算屏幕位置 */
	void updateBounds() {
		RectF r = new RectF(bounds);
		matrix.mapRect(r);
		// Rounded to whole screen pixels after mapping, whereas getCropRect truncates bounds to
		// give the crop in image space.
		rect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	Rect getCropRect() {
		return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
	}

	/**
	 * Worked case with rect (100,100,300,200). A touch at (105,95) is within 20 of both the left
	 * and top edges, giving LEFT|TOP = 10. A touch at (200,150) is near no edge but lies inside,
	 * giving MOVE.
	 */
	int hitTest(float x, float y) {
		boolean vertical = y >= rect.top - HYSTERESIS && y < rect.bottom + HYSTERESIS;
		boolean horizontal = x >= rect.left - HYSTERESIS && x < rect.right + HYSTERESIS;
		int edge = 0;
		if (vertical && Math.abs(rect.left - x) < HYSTERESIS) {
			edge |= LEFT;
		}
		if (vertical && Math.abs(rect.right - x) < HYSTERESIS) {
			edge |= RIGHT;
		}
		if (horizontal && Math.abs(rect.top - y) < HYSTERESIS) {
			edge |= TOP;
		}
		if (horizontal && Math.abs(rect.bottom - y) < HYSTERESIS) {
			edge |= BOTTOM;
		}
		if (edge == 0) {
			edge = rect.contains((int) x, (int) y) ? MOVE : MISS;
		}
		return edge;
	}

	/**
	 * 按屏幕上的位移移动或拉伸裁剪框
	 */
	void drag(int edge, float dx, float dy) {
		// A rect of zero width would make the scale below divide by zero.
		if (edge == MISS || rect.width() == 0) {
			return;
		}
		// 屏幕位移换算成图片位移
		float scale = bounds.width() / rect.width();
		// For example, bounds 400 wide shown 200 wide on screen give a scale of 2, so a 10-pixel
		// drag moves 20 image pixels.
		dx *= scale;
		dy *= scale;
		if (edge == MOVE) {
			// Each offset is clamped so the frame stops at the image edge instead of leaving it.
			bounds.offset(Math.max(imageRect.left - bounds.left, Math.min(imageRect.right - bounds.right, dx)),
					Math.max(imageRect.top - bounds.top, Math.min(imageRect.bottom - bounds.bottom, dy)));
		} else {
			grow(edge, dx, dy);
		}
		updateBounds();
		view.invalidate();
	}

	// 宽高比固定，以宽度的变化为准，从中心向两边拉伸
	private void grow(int edge, float dx, float dy) {
		// A pure top or bottom drag turns dy into a width change. Dragging the top up (negative
		// dy) or the left edge left (negative dx) must grow the frame, hence the sign flips.
		// Corner codes that include LEFT or RIGHT use dx alone.
		if ((edge & (LEFT | RIGHT)) == 0) {
			dx = dy * aspect * ((edge & TOP) != 0 ? -1 : 1);
		} else if ((edge & LEFT) != 0) {
			dx = -dx;
		}
		// Doubled because the frame grows on both sides of its centre. For example, with aspect 2,
		// bounds 200x100 centred at (300,200) and an 800x600 image, a RIGHT drag with dx 10 gives
		// width 220, height 110, left 190, top 145.
		float width = Math.max(MIN_SIZE, bounds.width() + dx * 2);
		width = Math.min(width, Math.min(imageRect.width(), imageRect.height() * aspect));
		float height = width / aspect;
		float left = bounds.centerX() - width / 2;
		float top = bounds.centerY() - height / 2;
		left = Math.max(imageRect.left, Math.min(imageRect.right - width, left));
		top = Math.max(imageRect.top, Math.min(imageRect.bottom - height, top));
		bounds.set(left, top, left + width, top + height);
	}

	void draw(Canvas canvas) {
		if (dimmed) {
			return;
		}
		canvas.save();
		canvas.clipRect(rect, Region.Op.DIFFERENCE);
		canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), outsidePaint);
		canvas.restore();
		outlinePaint.setColor(selected ? Color.WHITE : Color.GRAY);
		canvas.drawRect(rect, outlinePaint);
	}
}
