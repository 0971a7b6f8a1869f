/*
 * Caches the image, text, progress bar and add button views of one search-result row for its
 * SearchResultAdapter.
 */
package os.imlianlian.telbezo.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ProgressViewHolder {

	ProgressViewHolder(SearchResultAdapter owner) {
		this.owner = owner;
	}

	final SearchResultAdapter owner;

	ImageView image;
	TextView title;
	TextView subtitle;
	TextView leftText;
	ProgressBar progress;
	ImageView addButton;
}
