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
		Map<String, Object> paramsMap3 = new HashMap<String, Object>();
		paramsMap3.put("uid", UserPrefs.getUserString(activity, "Uid"));
		paramsMap3.put("osType", 0);
		pageOperation.send(paramsMap3, 1);

	}

}
