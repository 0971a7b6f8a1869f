/*
 * Opens keyword search results for a tapped hot keyword, looked up in hotAdapter by row id rather
 * than position, and waits for a result under request 10098.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {
	
	final SearchActivity activity;

	SearchHistoryClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(activity, SearchResultActivity.class);
		i.putExtra("type", "keyword");
		i.putExtra("info", activity.hotAdapter.getKeyword((int) id));
		activity.startActivityForResult(i, 10098);
	}
}
