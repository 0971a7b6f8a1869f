/*
 * A TimerTask that asks the input method manager to show the soft keyboard for one EditText.
 * CommonUtil.showKeyboardDelayed schedules it 300 ms ahead, so it runs on a Timer thread rather
 * than the UI thread.
 */
package os.imlianlian.telbezo.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	final Context ctx;
	final EditText edit;

	ShowKeyboardTask(Context ctx, EditText edit) {

		this.ctx = ctx;
		this.edit = edit;

	}

	@Override
	public void run() {
		((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE))
		.showSoftInput(edit, 0);
	}
}
