/*
 * Draws a vertical gray dashed line through the horizontal center of its padded content area and,
 * when its width is wrap-content, measures itself 1 px wide.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DottedLine extends View {
	private Paint p = new Paint();
	public DottedLine(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

	/** 
     * 虚线 
     */
   @Override 
	protected void onDraw(Canvas canvas) { 
        super.onDraw(canvas);
	    int paddingLeft = this.getPaddingLeft();
	    int paddingRight = this.getPaddingRight();
	    int paddingTop = this.getPaddingTop();
	    int paddingBottom = this.getPaddingBottom();
	    int viewWidth = this.getWidth() - paddingLeft - paddingRight;
	    int viewHeight = this.getHeight() - paddingTop - paddingBottom;
	    // Center of the padded area, e.g. width 20 with left padding 4 and right padding 6 gives 4
	    // + 10 / 2 = 9.
	    int viewCenterX = paddingLeft + (int)(viewWidth/2);
	    p.setColor(Color.parseColor("#999999"));// 画笔为灰色
	    p.setStrokeWidth(2.5f);// 设置画笔粗细
	    p.setStyle(Paint.Style.STROKE);
 
        Path path = new Path(); 
        // The line runs from y 0 to the padded content height, so it starts at the view's top edge
        // and is shortened by the top plus bottom padding.
        path.moveTo(viewCenterX, 0); 
        path.lineTo(viewCenterX, viewHeight);
        DashPathEffect effects = new DashPathEffect(new float[] {5, 5, 5,5 }, 1); // 数组交替为绘制长度和空隙长度，第二参数为偏移
        p.setPathEffect(effects); 
        canvas.drawPath(path, p); 
    } 
   
   @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// A wrap-content width collapses to 1 px; a wrap-content height keeps the height
		// super.onMeasure chose, and exact specs on both axes keep the super result.
		if (wSpecMode == MeasureSpec.AT_MOST && hSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(1, getMeasuredHeight());
		} else if (wSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(1, hSpecSize);
		} else if (hSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(wSpecSize, getMeasuredHeight());
		}
	}

}
