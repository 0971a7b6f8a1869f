/*
 * Caches the title, subtitle and detail text views of one row for its CalculateListAdapter.
 */
package os.imlianlian.telbezo.adapter;

import android.widget.TextView;

class SimpleViewHolder {

	SimpleViewHolder(CalculateListAdapter owner) {
		this.owner = owner;
	}

	final CalculateListAdapter owner;

	TextView title;
	TextView subtitle;
	TextView detail;
}
