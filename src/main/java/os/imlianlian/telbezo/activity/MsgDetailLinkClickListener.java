/*
 * Captures a target type, URL, button label and business code. On click the message-detail
 * activity opens that target, named by the label unless StringUtils reports it empty, in which
 * case the name is an empty string.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import os.imlianlian.telbezo.dialog.StringUtils;

class MsgDetailLinkClickListener implements View.OnClickListener {

	MsgDetailLinkClickListener(MsgDetailActivity activity, int type, String url, String buttonText, int businessType) {
		this.activity = activity;
		this.type = type;
		this.url = url;
		this.buttonText = buttonText;
		this.code = businessType;
	}

	final MsgDetailActivity activity;
	final int type;
	final String url;
	final String buttonText;
	final int code;

	@Override
	public void onClick(View v) {
		String name = "";
		if (StringUtils.isEmpty(buttonText) == false) {
			name = buttonText;
		}
		activity.openTarget(type, url, name, code);
	}

}
