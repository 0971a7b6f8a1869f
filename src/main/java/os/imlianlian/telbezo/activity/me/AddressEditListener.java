/*
 * Click handler for a row's edit control: it opens the address editor for that row's address and
 * waits for a result.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.view.View;

class AddressEditListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;

    AddressEditListener(AddressListAdapter addressListAdapter, int i) {
        this.adapter = addressListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The adapter's Activity is used both as the Intent context and as the caller, so the
        // editor's result goes back to that Activity's onActivityResult.
        Intent intent = new Intent(this.adapter.context, UserAddressEditActivity.class);
        intent.putExtra("address", this.adapter.getAddress(this.position));
        intent.putExtra("other_msg", this.adapter.otherMsg);
        // Uses the same request code 10010 as UserAddressItemClickListener, so both ways into the
        // editor report back the same way.
        this.adapter.context.startActivityForResult(intent, 10010);
    }
}
