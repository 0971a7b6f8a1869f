/*
 * Keeps one shared loading dialog in static fields. showLoading builds it on first use and
 * afterwards only changes its text and shows it again. dismissLoading dismisses it and drops the
 * reference, so the next showLoading builds a fresh dialog, possibly for a different context.
 */
package os.imlianlian.telbezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import os.imlianlian.telbezo.R;

public class LoadingDialogUtil {
	private static ProgressBar progressBar;
	/**
	 * While set, this static field keeps the context the dialog was built with reachable.
	 */
	private static Dialog dialog;
	private static TextView textView;

	// 关闭等待框
	public static void dismissLoading() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLoading(Context context, String dialog_message,
			int dialog_message_item) {
		try {
			if (dialog == null) {
				dialog = new Dialog(context, R.style.MyDialogStyle);
				View view = LayoutInflater.from(
						context).inflate(
						R.layout.loading_dialog, null);
				textView = (TextView) view.findViewById(R.id.dialog_text);
				progressBar = (ProgressBar) view.findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
				dialog.setContentView(view);
			}
			// A null message selects the string resource id; otherwise the resource id is ignored.
			if (dialog_message == null) {
				textView.setText(dialog_message_item);
			} else {
				textView.setText(dialog_message);
			}

			// 返回键可取消对话框
			dialog.setCancelable(true);
			// Back dismisses the dialog through this listener but leaves the static field set, so
			// the next showLoading reuses and reshows the same dialog instead of building a new
			// one.
			dialog.setOnCancelListener(new DismissOnCancelListener());
			dialog.show();
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
		}
	}

}
