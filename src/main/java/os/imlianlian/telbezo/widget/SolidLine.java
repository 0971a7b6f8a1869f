/*
 * Draws a gray vertical stroke through the horizontal center of the padded content area. When
 * measuring, it narrows a wrap-content width to one pixel and keeps the height that
 * super.onMeasure already set.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 在内容区域中间画一条灰色竖线
 */

public class SolidLine extends View {
	private Paint paint = new Paint();
	public SolidLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int paddingLeft=getPaddingLeft();
		int paddingRight=getPaddingRight();
		int paddingTop=getPaddingTop();
		int paddingBottom=getPaddingBottom();
		int contentWidth=getWidth()-paddingLeft-paddingRight;
        int contentHeight=getHeight()-paddingTop-paddingBottom;
        // Integer division floors the center: width 100 with padding 10 and 20 gives content 70
        // and centerX 45.
        int centerX=paddingLeft+contentWidth/2;
        paint.setColor(Color.parseColor("#999999"));
        paint.setStrokeWidth(2.5f);
    	paint.setStyle(Paint.Style.STROKE);
    	// The stroke starts at y 0, the view's top edge, and is contentHeight long.
    	canvas.drawLine(centerX, 0, centerX, contentHeight, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only AT_MOST modes are overridden; when neither mode is AT_MOST, the size set by
		// super.onMeasure stands.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if(widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST){
			// An AT_MOST width becomes 1 pixel. An AT_MOST height keeps the value super.onMeasure
			// set, while other height modes take the spec size.
			setMeasuredDimension(1, getMeasuredHeight());
		}else if(widthMode == MeasureSpec.AT_MOST){
			setMeasuredDimension(1, heightSize);
		}else if(heightMode == MeasureSpec.AT_MOST){
			setMeasuredDimension(widthSize, getMeasuredHeight());
		}
	}
}
