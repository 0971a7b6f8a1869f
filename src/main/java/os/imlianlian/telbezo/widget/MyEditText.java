/*
 * EditText that shows a clear icon on its right while it holds non-blank text, and empties itself
 * when the user lifts a finger near that icon. updateClearIcon chooses whether the icon shows from
 * the trimmed text, and onTouchEvent does the clearing. No text watcher is registered here, so
 * callers refresh the icon by calling updateClearIcon.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import os.imlianlian.telbezo.R;

public class MyEditText extends EditText {

	private Drawable clearIcon; //清除内容的图标
	/**
	 * Bounds of the icon, read again at each release; only their width is used.
	 */
	private Rect iconBounds;
	private Context context;
	int[] locationInWindow=new int[2];
	/**
	 * Set to false through setEmpty_content to stop the icon from clearing text.
	 */
	private boolean clearEnabled=true;
	public MyEditText(Context context) {
		super(context);
		this.context=context;
		initClearIcon();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initClearIcon();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initClearIcon();
	}
	/**
	 *初始化清除图标
	 */
	private void initClearIcon() {
		// setCompoundDrawables draws with the drawable's own bounds, so the minimum size is set
		// right after loading; otherwise the icon would have no size.
		clearIcon = context.getResources().getDrawable(R.drawable.btn_delete_input);
		//设置内容区域
		clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(), clearIcon.getMinimumHeight());
		//更新状态
		updateClearIcon();  
	}  

	/**
	 *更新清除图标状态
	 */
	public void updateClearIcon() {
		//更新清楚图标状态，当框内有输入内容时显示
		if (this.getText().toString().trim().length()==0)  
			this.setCompoundDrawables(null, null, null, null); 
		else
			this.setCompoundDrawables(null, null, this.clearIcon, null); 
	}
	
	/**
	 * Removes every compound drawable, not just the icon, while clearIcon stays kept for later.
	 */
	public void hideClearIcon(){
		this.setCompoundDrawables(null, null, null, null);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		clearIcon = null;
		iconBounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearIcon!=null){
			// Only a release is checked. The hit zone is the last three icon widths of the view:
			// with a 40 px icon in a 600 px view, any x above 480 clears the text when clearing is
			// enabled.
			if (event.getAction() == MotionEvent.ACTION_UP) {  
				iconBounds = clearIcon.getBounds();  
				// 判断点击的地方
				int x = (int) event.getX();
				// load location if necessary
				if (locationInWindow == null) {
					getLocationInWindow(locationInWindow);
				}
				// 判断是否落在指定区域
				if (x >this.getWidth() - iconBounds.width()*3&& clearEnabled) {
					// 清除文本内容清空内容  
					this.setText("");  
					// The release then reaches EditText as a cancel, so it is not handled as the
					// end of an ordinary tap.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}  
			}  
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right,
			Drawable bottom) {
		// Any non-null right drawable set from outside becomes the clear icon, so updateClearIcon
		// later shows that one.
		if (right != null) {
			clearIcon = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
	/**
	 * 是否支持清除功能，默认为拥有
	 */
	public void setEmpty_content(boolean empty_content) {
		this.clearEnabled = empty_content;
	}
}
