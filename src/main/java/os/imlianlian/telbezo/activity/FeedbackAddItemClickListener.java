/*
 * Handles the photo source dialog of the feedback form: it closes the dialog, then row 0 takes a
 * photo and any other row picks one.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;
import android.widget.AdapterView;

class FeedbackAddItemClickListener implements AdapterView.OnItemClickListener {
	final FeedbackAddActivity activity;

	FeedbackAddItemClickListener(FeedbackAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.listDialog.dismiss();
		if (position == 0) {
			activity.imageChooser.takePhoto();
		} else {
			activity.imageChooser.pickPhoto();
		}
	}
}
