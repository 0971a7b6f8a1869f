/*
 * Opens SearchResultActivity for a tapped category, passing type "category", the category id as a
 * string and the category name under the key 没有数据.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.Category;

class LotteryCategoryItemClickListener implements AdapterView.OnItemClickListener {
	final LotteryCategoryActivity activity;

	LotteryCategoryItemClickListener(LotteryCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!activity.categories.isEmpty()) {
			int index = (int) id;
			// A negative id is skipped. Other ids index categories directly because
			// LotteryCategoryAdapter returns the position as the id.
			if (index >= 0) {
				Intent intent = new Intent(activity, SearchResultActivity.class);
				intent.putExtra("type", "category");
				intent.putExtra("id", "" + ((Category) activity.categories.get(index)).getCatId());
				intent.putExtra("没有数据", ((Category) activity.categories.get(index)).getName());
				activity.startActivity(intent);
			}
		}
	}
}
