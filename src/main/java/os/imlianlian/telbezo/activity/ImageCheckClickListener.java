/*
 * Toggles one grid photo in the adapter's shared selectedPaths list, swapping its check icon and
 * dimming overlay, then reports the new selection count to the adapter's callback if one is set.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;

class ImageCheckClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	final String path;
	final ImageView selectIcon;
	final ImageView image;

	ImageCheckClickListener(ImageGridAdapter adapter, String path, ImageView selectIcon, ImageView image) {
		this.adapter = adapter;
		this.path = path;
		this.selectIcon = selectIcon;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		if (adapter.selectedPaths.contains(path)) {
			adapter.selectedPaths.remove(path);
			selectIcon.setImageResource(R.drawable.icon_image_choose);
			image.setColorFilter(null);
		} else {
			// 最多6张，包括之前已选的张数
			if (adapter.selectedPaths.size() + adapter.selectLimit >= 6) {
				// selectLimit counts photos chosen before: with selectLimit 2 and 4 picked here, 4
				// + 2 >= 6 refuses and the toast offers 4; the list is unchanged and the callback
				// is skipped.
				TelbeZoApplication.getInstance().showToast("最多选择" + (6 - adapter.selectLimit) + "张");
				return;
			}
			adapter.selectedPaths.add(path);
			selectIcon.setImageResource(R.drawable.icon_image_choose_press);
			image.setColorFilter(Color.parseColor("#77000000"));
		}
		if (adapter.callback != null) {
			adapter.callback.onSelectCountChanged(adapter.selectedPaths.size());
		}
	}
}
