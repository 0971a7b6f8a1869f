/*
 * Cancel button for the address delete prompt: it closes the adapter's shared dialog and sends
 * nothing.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
    final AddressListAdapter adapter;

    DeleteCancelListener(AddressListAdapter addressListAdapter) {
        this.adapter = addressListAdapter;
    }

    @Override
    public void onClick(View view) {
        // The dialog exists here because showDeleteDialog creates it before wiring this listener.
        this.adapter.dialog.dismiss();
    }
}
