/*
 * Dismisses the version dialog, then sends a main-page request with code 1011 carrying the stored
 * user Uid and osType 0. versionDialog must exist here because it is dismissed without a null
 * check.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.operation.MainPageOperation;
import com.app.client.core.prefs.UserPrefs;

class MainUidDialogListener implements View.OnClickListener {
	MainUidDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onClick(View v) {
		activity.versionDialog.dismiss();
		MainPageOperation pageOperation = new MainPageOperation(activity.getApplicationContext(), activity,
				1011);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UserPrefs.getUserString(activity, "Uid"));
		params.put("osType", 0);
		pageOperation.send(params, 1);

	}

}
