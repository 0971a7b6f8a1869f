/*
 * Routes a grid tap. With the camera tile shown, position 0 opens the camera and any other
 * position previews image position - 1, so position 4 previews index 3.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;
import android.widget.AdapterView;

class SelectImageItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectImageActivity activity;

	SelectImageItemClickListener(SelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.imageAdapter.isShowCamera()) {
			if (position == 0) {
				activity.openCamera();
			} else {
				activity.openPreview(position - 1);
			}
		} else {
			activity.openPreview(position);
		}
	}
}
