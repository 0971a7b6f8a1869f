/*
 * Click handler that dismisses the dialog and then wipes search history in three places: the
 * stored log string, the in-memory list and the adapter.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
	
	final SearchActivity activity;

	ClearHistoryClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.logStore.putString("lottery_searched_logs", "");
		activity.searchLogs.clear();
		activity.logAdapter.clear();
	}
}
