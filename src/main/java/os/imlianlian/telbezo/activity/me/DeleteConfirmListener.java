/*
 * Confirm button for the address delete prompt: it closes the shared dialog, then sends the delete
 * for the stored row.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;

    DeleteConfirmListener(AddressListAdapter addressListAdapter, int i) {
        this.adapter = addressListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first so the dialog closes even if building the request throws.
        this.adapter.dialog.dismiss();
        this.adapter.deleteAddress(this.position);
    }
}
