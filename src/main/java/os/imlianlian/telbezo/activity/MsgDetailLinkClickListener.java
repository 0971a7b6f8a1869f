package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.dialog.StringUtils;

class MsgDetailLinkClickListener implements View.OnClickListener {

	MsgDetailLinkClickListener(MsgDetailActivity activity, int type, String text, String link, int businessType) {
		this.activity = activity;
		this.type = type;
		this.text = text;
		this.link = link;
		this.code = businessType;
	}

	final MsgDetailActivity activity;
	final int type;
	final String text;
	final String link;
	final int code;

	@Override
	public void onClick(View v) {
		String sy = "";
		if (StringUtils.isEmpty(link) == false) {
			sy = link;
		}
		activity.openTarget(type, text, sy, code);
	}

}
