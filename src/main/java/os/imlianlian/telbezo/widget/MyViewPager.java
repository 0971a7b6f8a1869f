/*
 * ViewPager whose swiping is off by default; scrollEnabled decides both whether it intercepts
 * touches and whether it handles them itself.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager扩展，可以控制是否响应滑动事件 
 */
public class MyViewPager extends ViewPager {


	//默认是禁止通过滑动的方式切换页面的
	boolean scrollEnabled =false;

	public MyViewPager(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While disabled the pager takes no gesture from its pages.
		return scrollEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled it reports every touch as handled without paging, so those touches are
		// not passed back up to its parent.
		if(!scrollEnabled){
			return true;
		}else{
			return super.onTouchEvent(event);
		}
	}

}
