/*
 * Click handler for a row's delete control: it hands the row position it was built with to the
 * adapter, which asks the user to confirm before anything is sent.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

class AddressDeleteListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;

    /**
     * Built fresh in each getView call, so the stored position is the index of the row as it was
     * last bound.
     */
    AddressDeleteListener(AddressListAdapter addressListAdapter, int i) {
        this.adapter = addressListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showDeleteDialog(this.position);
    }
}
