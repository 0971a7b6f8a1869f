/*
 * Row layout whose first child is a ProLine, placed with 16 dp left and 14 dp right margins and
 * the row's full height. The setters only store the dot bitmap, style and position flags. Each
 * onMeasure of the row hands its measured height and those values to the line, so changes reach
 * the line after the next layout pass, while refresh asks both views to redraw. The row's own dot
 * bitmap replaces the line's default one on every measure.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import os.imlianlian.telbezo.R;

public class ProLinearLayout extends LinearLayout {
    private ProLine line;
    private Bitmap bitmap;
    private boolean bottom = false;
    private boolean fullLine = false;
    private boolean topLinked = false;
    private String style = "solid";
    LayoutParams params;
    public ProLinearLayout(Context context) {
        super(context);
        init();
    }

    public ProLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("deprecation")
	private int toPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pro_readed);
        line = new ProLine(getContext());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = toPx(14);
        params.leftMargin = toPx(16);
        addView(line, params);
    }

    public ProLinearLayout setDotResource(int resid) {
        // Decodes at once; the bitmap reaches the line at the next measure.
        bitmap = BitmapFactory.decodeResource(getResources(), resid);
        return this;
    }

    public ProLinearLayout setLineStyle(String style) {
        this.style = style;
        return this;
    }

    public ProLinearLayout setLast(boolean bottom) {
        this.bottom = bottom;
        return this;
    }

    public void refresh() {
        this.invalidate();
        line.invalidate();
    }

    public ProLinearLayout setFaded(boolean topLinked) {
        this.topLinked = topLinked;
        return this;
    }

    public ProLinearLayout setFirst(boolean fullLine) {
        this.fullLine = fullLine;
        return this;
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so getMeasuredHeight holds this row's height, which becomes
        // the line's length.
        line.setParentHeight(getMeasuredHeight());
        line.setStyle(this.style).setBitmap(this.bitmap).setBottom(this.bottom).setFullLine(this.fullLine).setTopLinked(this.topLinked);
    }

}
