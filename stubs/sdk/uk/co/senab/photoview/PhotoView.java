/*
 * Stand-in for the PhotoView library's view (uk.co.senab.photoview.PhotoView): a plain ImageView that
 * shows the whole image and reports a tap to the c_2 callback registered with a(c_2). No zoom gestures.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	/** Registers the tap callback. */
	public void a(final c_2 tapListener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tapListener.a();
			}
		});
	}
}
