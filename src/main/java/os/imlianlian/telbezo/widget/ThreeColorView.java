/*
 * Compound view that inflates the progress_bar layout into itself and keeps its ProgressBar, along
 * with two three-entry color arrays that callers can replace.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import os.imlianlian.telbezo.R;

/**
 * 通用进度控件，显示过程
 */

public class ThreeColorView extends LinearLayout{
	private int[] colors = {0,0,0};
	/**
	 * Holds color resource ids, not resolved color values.
	 */
	private int[] penColors = {R.color.guess_green,R.color.guess_blue,R.color.guess_red};
	private int currentIndex = 1;
	private ProgressBar progressBar;
	
	public ThreeColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.progress_bar, this);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        
	}
	
	/**
	 * Stores the caller's array itself, so later changes to that array show through.
	 */
	public void setColor(int[] colors){
		this.colors = colors;
	}
	
	public void setPenColor(int[] penColors){
		this.penColors = penColors;
	}

}
