/*
 * Caches the text view and delete button of one search history row; the holder is kept in the
 * row's tag.
 */
package os.imlianlian.telbezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {
	
	final SearchHistoryAdapter adapter;
	
	HistoryViewHolder(SearchHistoryAdapter searchhistoryadapter)
    {
        super();
        adapter = searchhistoryadapter;
    }
	
	TextView textView;
	ImageView deleteButton;
}
