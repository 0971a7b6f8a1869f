/*
 * ListView with a "load more" footer. initFooter inflates the footer, adds it as a non-selectable
 * footer view and hides its clickable layout; the other methods switch it between loading and
 * click-to-load states or show it. initFooter must run before showLoading, showClickToLoad,
 * hideLoading or setFootClickListener, which use the footer views without a null check.
 */
package os.imlianlian.telbezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import os.imlianlian.telbezo.R;

public  class LoadMoreListview extends ListView {
     
	private Context context;
	private View footView;
	private ProgressBar progressBar;
	private LinearLayout footLayout;
	private TextView moreText;
	 
	public LoadMoreListview(Context context) {
		super(context);
		this.context = context;
	}
	
	public LoadMoreListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void initFooter() {
		footView = LayoutInflater.from(context).inflate(R.layout.list_footer, null, false);  
		// Passing null data and false for isSelectable keeps the footer from acting as a list
		// item.
		addFooterView(footView, null, false);  
       
        progressBar = ((ProgressBar)footView.findViewById(R.id.progressbar));  
        footLayout  = ((LinearLayout)footView.findViewById(R.id.foot_ll));   
        moreText = ((TextView)footView.findViewById(R.id.more_tv));   
        // Only the inner layout is hidden and the footer view stays in the list; setFootViewVisit
        // shows it again.
        footLayout.setVisibility(View.GONE);
	}
	
	public void setFootClickListener(OnClickListener clickListener) {
		footLayout.setOnClickListener(clickListener);
	}
	
	public void setFootText(String text) {
		if(moreText!=null){  
            moreText.setText(text);  
        }
	}
	
	public void showLoading() {
		  moreText.setText(R.string.loading_more);  
          progressBar.setVisibility(View.VISIBLE); 
	}
	
	public void showClickToLoad() {
		  moreText.setText(R.string.click_loading_more);  
          progressBar.setVisibility(View.GONE); 
	}
	
	/**
	 * Stops the footer's spinner and keeps its text.
	 */
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	public void setFootViewVisit(int visibility){  
        if(footLayout!=null){  
        	footLayout.setVisibility(visibility);  
        }  
    }  
}
