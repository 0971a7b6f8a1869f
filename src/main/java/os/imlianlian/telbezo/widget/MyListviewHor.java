/*
 * ListView whose width is measured as AT_MOST the largest size a MeasureSpec can hold, so it can
 * report its widest content, while the height spec passes through unchanged.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListviewHor extends ListView {

	public MyListviewHor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// let the width grow to fit all content
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(expandSpec, heightMeasureSpec);
	}

}
