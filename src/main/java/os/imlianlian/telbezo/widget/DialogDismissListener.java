/*
 * Click handler that closes its common dialog, whichever view is clicked.
 */
package os.imlianlian.telbezo.widget;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CommDialog dialog;

    DialogDismissListener(CommDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
