package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class UniqueViewPager extends ViewPager{
	boolean interceptEnabled = true;

	public UniqueViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * For any child view this turns interception off and reports no scroll, so the child keeps the
	 * gesture. A check on the pager itself, or a new touch, turns interception back on; the check
	 * defers to super.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
			boolean ret = false;
			if(v!=this){
			   interceptEnabled=false;
			   }else if(v==this){
				   interceptEnabled=true;
				   ret = super.canScroll(v, checkV, dx, x, y);
			   }
		    return ret;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			interceptEnabled = true;
		if (interceptEnabled) {       
            return super.onInterceptTouchEvent(ev);      
        } else {       
            return false;      
        }    
	}

}
