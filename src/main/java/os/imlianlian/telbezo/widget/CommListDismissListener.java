/*
 * Click handler that closes the list dialog it was built with, whichever view is clicked.
 */
package os.imlianlian.telbezo.widget;

import android.view.View;

class CommListDismissListener implements android.view.View.OnClickListener {
    final CommListviewDialog dialog;

    CommListDismissListener(CommListviewDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
