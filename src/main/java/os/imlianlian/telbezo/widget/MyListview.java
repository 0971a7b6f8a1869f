/*
 * ListView that measures to its full content height and offers a load-more footer. initFooter must
 * run before showLoadingFooter, which uses the footer views it looks up, while setFootViewVisit
 * does nothing until then.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import os.imlianlian.telbezo.R;

public class MyListview extends ListView{

	private View footerView;
	private ProgressBar footerProgress;
	private LinearLayout footerLayout;
	private TextView footerText;

	private Context context;


	public MyListview(Context context){
		super(context);
		this.context=context;
	}

	public MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 初始化listview底部显示加载更多的功能
	 */
	public void initFooter() {
		footerView = LayoutInflater.from(context).inflate(R.layout.list_footer, null, false);
		// Added as not selectable, so taps on the footer do not count as item clicks.
		addFooterView(footerView, null, false);
		footerProgress = (ProgressBar)footerView.findViewById(R.id.progressbar);
		footerLayout =(LinearLayout) footerView.findViewById(R.id.foot_ll);
		footerText = (TextView)footerView.findViewById(R.id.more_tv);
		// Starts hidden; the footer view stays attached and only its inner layout is toggled.
		footerLayout.setVisibility(View.GONE);
	}

	/**
	 * Switches the footer to its loading text and shows the spinner; it does not make the footer
	 * layout visible.
	 */
	public void showLoadingFooter() {
		footerText.setText(R.string.loading_more);
		footerProgress.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest MeasureSpec size with AT_MOST makes every row get measured, which lets the
		// list sit inside a scroll view at full height.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	public void setFootViewVisit(int visibility){
		if(footerLayout!=null){
			footerLayout.setVisibility(visibility);
		}
	}
}
