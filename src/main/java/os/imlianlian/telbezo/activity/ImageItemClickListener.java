/*
 * Routes taps on the publish screen's image grid, where positions 0 to count-1 are photos and
 * position count is the trailing add cell.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * The add cell picks more photos; a photo opens the preview where it can be deleted.
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ShowPublishActivity activity;

	ImageItemClickListener(ShowPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with 3 photos, position 3 is the add cell; the picker is told 3 are already
		// chosen and replies under request code 10009.
		if (position == activity.imageAdapter.getImageCount()) {
			Intent intent = new Intent(activity, SelectImageActivity.class);
			intent.putExtra("has_selected_count", activity.imageAdapter.getImageCount());
			activity.startActivityForResult(intent, 10009);
		} else {
			Intent intent = new Intent(activity, TalkImageViewWithDeleteActivity.class);
			// The adapter's list is cast to Serializable to travel in the intent; the preview
			// replies under 10010.
			intent.putExtra("talk_image_show_list", (Serializable) activity.imageAdapter.getItems());
			intent.putExtra("talk_image_show_index", position);
			activity.startActivityForResult(intent, 10010);
		}
	}
}
