package os.imlianlian.telbezo.activity;

import android.view.MotionEvent;
import android.view.View;

class SearchResultTouchListener implements View.OnTouchListener {
	
	final SearchResultActivity activity;

	SearchResultTouchListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		activity.searchHintView.setVisibility(View.VISIBLE);
		activity.resultMaskView.setVisibility(View.GONE);
		return false;
	}
}
