/*
 * Opens keyword search results for a tapped history entry, taken from logAdapter by row id, and
 * waits for a result under request 10098.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchSuggestClickListener implements AdapterView.OnItemClickListener {
	
	final SearchActivity activity;

	SearchSuggestClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(activity, SearchResultActivity.class);
		i.putExtra("type", "keyword");
		i.putExtra("info", activity.logAdapter.getHistory((int) id));
		activity.startActivityForResult(i, 10098);
	}
}
