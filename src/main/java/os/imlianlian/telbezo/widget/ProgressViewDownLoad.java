/*
 * Compound view that inflates its progress layout into itself and keeps the two inner
 * LinearLayouts found there. Only the constructor taking an AttributeSet exists, so it is built
 * from a layout file.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import os.imlianlian.telbezo.R;

public class ProgressViewDownLoad extends LinearLayout {
	Handler handler = new ProgressUpdateHandler(this);
	LinearLayout progressFl;
	LinearLayout progressLl;

	int progressMax;
	int progressCurrent;


	private boolean running = true;
	public ProgressViewDownLoad(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated views directly as children of this view, so the two lookups below
		// find them.
		inflater.inflate(R.layout.include_comm_progress_download, this);
		
		progressFl = (LinearLayout) findViewById(R.id.progress_fl);
		progressLl = (LinearLayout) findViewById(R.id.progress_ll);
	}
	
	
}
