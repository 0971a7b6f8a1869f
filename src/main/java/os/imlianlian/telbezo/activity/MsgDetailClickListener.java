package os.imlianlian.telbezo.activity;

import android.view.View;

class MsgDetailClickListener implements View.OnClickListener {

	MsgDetailClickListener(MsgDetailActivity activity, int type, String text, int businessType) {
		this.activity = activity;
		this.type = type;
		this.text = text;
		this.code = businessType;
	}

	final MsgDetailActivity activity;
	final int type;
	final String text;
	final int code;

	@Override
	public void onClick(View v) {
		activity.openTarget(type, text, "", code);
	}

}
