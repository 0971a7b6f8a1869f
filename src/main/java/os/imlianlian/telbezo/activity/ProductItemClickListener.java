/*
 * Opens the show detail screen for the tapped row of the by-product list, passing its id as a
 * string extra.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final ShowByProductActivity activity;

	ProductItemClickListener(ShowByProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.adapter.getCount()) {
			return; // the footer
		}
		Intent intent = new Intent(activity, ShowDetailActivity.class);
		// Concatenating with "" turns the numeric id into a String, e.g. 42 becomes "42".
		intent.putExtra("id", "" + activity.adapter.getInfo(position).getId());
		activity.startActivity(intent);
	}
}
