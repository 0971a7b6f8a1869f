/*
 * A cancel listener that dismisses the cancelled dialog and ignores a null one. LoadingDialogUtil
 * attaches it so pressing Back closes the loading dialog.
 */
package os.imlianlian.telbezo.dialog;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
