/*
 * Captures a target type, URL and business code when built, and on click asks the message-detail
 * activity to open that target with an empty button name.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

class MsgDetailClickListener implements View.OnClickListener {

	MsgDetailClickListener(MsgDetailActivity activity, int type, String url, int businessType) {
		this.activity = activity;
		this.type = type;
		this.url = url;
		this.code = businessType;
	}

	final MsgDetailActivity activity;
	final int type;
	final String url;
	final int code;

	@Override
	public void onClick(View v) {
		activity.openTarget(type, url, "", code);
	}

}
