/*
 * Opens LotteryDetailActivity with type 3 and the lottery id of the tapped row. The adapter item
 * is looked up by row id rather than by position.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LotteryByProductItemClickListener implements AdapterView.OnItemClickListener {
	final LotteryByProductActivity activity;

	LotteryByProductItemClickListener(LotteryByProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, LotteryDetailActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("id", activity.adapter.getItemAt((int) id).getLotteryId());
		activity.startActivity(intent);
	}
}
