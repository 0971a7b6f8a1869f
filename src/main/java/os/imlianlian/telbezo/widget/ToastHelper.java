/*
 * Shows a short centred toast from the toast_view layout; the Toast is built once, with the first
 * call's Context, and later calls only replace its text and show it again.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import os.imlianlian.telbezo.R;

public class ToastHelper {

	Toast toast;
	TextView toastText;

	public void show(Context context, String text) {
		if (toast == null) {
			toast = new Toast(context);
			View layout = LayoutInflater.from(context)
					.inflate(R.layout.toast_view, null);
			toastText = (TextView) layout.findViewById(R.id.toast_text);
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toastText.setText(text);
		toast.show();
	}
}
