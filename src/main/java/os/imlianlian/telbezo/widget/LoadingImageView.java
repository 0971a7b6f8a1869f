/*
 * Compound view that inflates a loading layout into itself and exposes a percentage label for the
 * caller to update.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import os.imlianlian.telbezo.R;

public class LoadingImageView extends LinearLayout {

	ProgressBar progressBar;
	Context context;
	private TextView progressText;

	public LoadingImageView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Inflates with this view as the root, so the layout's views become its children and can be
	 * found by id right after.
	 */
	private void initViews() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.include_image_loading, this);
		progressBar = (ProgressBar) findViewById(R.id.image_progress);
		progressText = (TextView) findViewById(R.id.progress_tv);

	}

	/**
	 * Changes only the text label, for example 42 becomes "42%"; the progress bar is left as the
	 * layout set it.
	 */
	public void setMainProgress(int progress) {

		progressText.setText(progress + "%");
	}

}
