/*
 * ViewPager whose touch interception and touch handling catch IllegalArgumentException thrown by
 * the base pager, print its stack trace and carry on.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager{

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Stays false when super throws, so that event is not intercepted and goes on to the
        // children.
        boolean intercepted = false;
        try
        {
            intercepted = super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException ex)
        {
            ex.printStackTrace();
        }
        return intercepted;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Stays false when super throws, reporting the event as not consumed.
        boolean handled = false;
        try
        {
            handled = super.onTouchEvent(ev);
        }
        catch (IllegalArgumentException ex)
        {
            ex.printStackTrace();
        }
        return handled;
    }

}
