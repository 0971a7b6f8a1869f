package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.Message2;

class MsgMainItemClickListener implements AdapterView.OnItemClickListener {

	MsgMainItemClickListener(MsgMainActivity activity) {
		this.activity = activity;
	}

	final MsgMainActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = (int) id;
		Intent intent = new Intent(activity, GeneralWebViewActivity.class);

		Message2 info = activity.adapter.getMessage(index);
		if (info.getId() != 0L) {
			activity.adapter.updateState(0, info.getId());
		}
		switch (index) {

		case 0:
			intent.putExtra("url",
					"" + activity.getUid() + "&loginKey=" + activity.getLoginCode());
			intent.putExtra("name", "");
			break;

		case 1:
			intent.putExtra("url",
					"" + activity.getUid() + "&loginKey=" + activity.getLoginCode());
			intent.putExtra("name", "");
			break;

		case 2:
			intent.putExtra("url",
					"" + activity.getUid() + "&loginKey=" + activity.getLoginCode());
			intent.putExtra("name", "");
			break;

		default:
			break;
		}
		activity.startActivity(intent);
	}

}
