/*
 * Opens the message-detail screen for a tapped message row, looked up by the row id cast to int. A
 * message with a non-zero id is first passed to the adapter's updateState with 0. The detail
 * screen receives a LabelCount built from the message body and type.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.LabelCount;
import com.a.a.a.lottery.Message2;

class MsgMainItemClickListener implements AdapterView.OnItemClickListener {

	MsgMainItemClickListener(MsgMainActivity activity) {
		this.activity = activity;
	}

	final MsgMainActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = (int) id;
		Intent intent = new Intent(activity, MsgDetailActivity.class);

		Message2 info = activity.adapter.getMessage(index);
		// Id 0 skips the state update, so such rows are left as they are here.
		if (info.getId() != 0L) {
			activity.adapter.updateState(0, info.getId());
		}
		// The row's message body (title, content, target ...) is shown by the detail screen.
		intent.putExtra("info", new LabelCount(info.getBody(), info.getMsgType()));
		activity.startActivity(intent);
	}

}
