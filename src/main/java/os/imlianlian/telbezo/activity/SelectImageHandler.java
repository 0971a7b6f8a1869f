/*
 * Runs when the image scan posts its message, dismissing the loading dialog and building the album
 * list whatever the message code.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;

class SelectImageHandler extends Handler {
	
	final SelectImageActivity activity;

	SelectImageHandler(SelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		activity.setupAlbumList();
	}
}
