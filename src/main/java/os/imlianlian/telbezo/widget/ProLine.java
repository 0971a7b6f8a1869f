/*
 * Draws one node of a vertical timeline: a marker bitmap at the left edge and a solid or dashed
 * vertical line through the bitmap's horizontal centre. The flags and style set through the
 * chainable setters choose which segments onDraw draws. These can be a short top segment above the
 * marker and a long segment below it. For a bottom node, a single segment ends at the marker
 * instead. The line length comes from parentHeight, which the owner supplies through
 * setParentHeight; while it is 0 the lower segment has no length. One Paint is shared by all
 * segments, and drawDash removes its path effect again after each use.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import os.imlianlian.telbezo.R;

public class ProLine extends View {
    private Paint paint;
    private Bitmap bitmap;

    private boolean bottom = false;
    private boolean fullLine = false;
    private boolean topLinked = false;
    private Path path;
    private PathEffect pathEffect;
    private String style = "solid";

    private int parentHeight = 0;
    
    public ProLine(Context context) {
        super(context);
        init();
    }

    public ProLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("deprecation")
	private int toPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void init() {
        paint = new Paint();
        path = new Path();
        // Dash intervals of 5 px on and 5 px off with phase 1; drawDash applies this effect only
        // while drawing its own path.
        pathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setColor(Color.parseColor("#979797"));
        // Default marker. An owner can replace it with setBitmap, and both onDraw and onMeasure
        // read its size, so it must be non-null by then.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pro_reading);
    }

    /**
     * Stroke style stays set on the shared paint; the dash effect is taken off again after the
     * path is drawn, so later drawLine calls with this paint stay solid.
     */
    private void drawDash(Canvas canvas, float startX, float startY, float endX, float endY) {
        this.paint.setStyle(Paint.Style.STROKE);
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        paint.setPathEffect(pathEffect);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    public ProLine setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ProLine setStyle(String style) {
        this.style = style;
        return this;
    }

    public ProLine setBottom(boolean bottom) {
        this.bottom = bottom;
        return this;
    }

    public ProLine setTopLinked(boolean topLinked) {
        this.topLinked = topLinked;
        return this;
    }

    public ProLine setFullLine(boolean fullLine) {
        this.fullLine = fullLine;
        return this;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //bitmap居中处理
        float vline_x = bitmap.getWidth()/2;
        float start_y = bitmap.getHeight();
        float end_y = this.parentHeight;
        // Lower segments start at the bitmap's height. drawable_margin is the 12 dp gap above the
        // marker, e.g. 24 px at density 2.
        int drawable_margin = toPx(12);
        if (this.bottom == false) {
            // fullLine draws only the lower segment, solid whatever the style, and no segment
            // above the marker.
            if (this.fullLine) {
                canvas.drawLine(vline_x, start_y, vline_x, end_y, this.paint);
            } else {
                // For "solid" or "dotted", exactly one of the next four blocks runs; any other
                // style draws no line, only the marker. topLinked makes the top segment dashed,
                // and style decides the lower one.
                if (this.topLinked && this.style.equals("solid")) {
                    this.drawDash(canvas, vline_x, 0, vline_x, drawable_margin);
                    canvas.drawLine(vline_x, start_y, vline_x, end_y, this.paint);
                }
                if ( ! this.topLinked && this.style.equals("solid")) {
                    canvas.drawLine(vline_x, 0, vline_x, drawable_margin, this.paint);
                    canvas.drawLine(vline_x, start_y, vline_x, end_y, this.paint);
                }
                if (this.topLinked && this.style.equals("dotted")) {
                    this.drawDash(canvas, vline_x, 0, vline_x, drawable_margin);
                    this.drawDash(canvas, vline_x, start_y, vline_x, end_y);
                }
                if ( ! this.topLinked && this.style.equals("dotted")) {
                    canvas.drawLine(vline_x, 0, vline_x, drawable_margin, this.paint);
                    this.drawDash(canvas, vline_x, start_y, vline_x, end_y);
                }
            }
            // Drawn after the lines, so the marker covers them where they meet it.
            canvas.drawBitmap(this.bitmap, 0, drawable_margin, this.paint);
        } else {
            // A bottom node draws one segment from the top down to the marker. For example,
            // parentHeight 200, bitmap height 40 and margin 24 give a line from 0 to 136 and a
            // marker spanning 136 to 176.
            if (this.style.equals("solid")) {
                canvas.drawLine(vline_x, 0, vline_x, end_y - start_y - drawable_margin, this.paint);
            } else if (this.style.equals("dotted")) {
                this.drawDash(canvas, vline_x, 0, vline_x, end_y - start_y - drawable_margin);
            }
            canvas.drawBitmap(this.bitmap, 0, end_y - start_y - drawable_margin, this.paint);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only AT_MOST dimensions are replaced: width becomes the bitmap width and height becomes
        // parentHeight. EXACTLY or UNSPECIFIED sizes keep what super.onMeasure set.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(this.bitmap.getWidth(), this.parentHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(this.bitmap.getWidth(), heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, this.parentHeight);
        }
    }

    
    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
        // Also applies the size at once, without waiting for a measure pass; onDraw reads
        // parentHeight on its next draw.
        setMeasuredDimension(this.bitmap.getWidth(), this.parentHeight);
    }
}
