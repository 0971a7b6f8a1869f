/*
 * Click handler that closes its version dialog, whichever view is clicked.
 */
package os.imlianlian.telbezo.widget;

import android.view.View;

class VersionDialogDismissListener implements android.view.View.OnClickListener {
    final VersionDialog dialog;

    VersionDialogDismissListener(VersionDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
