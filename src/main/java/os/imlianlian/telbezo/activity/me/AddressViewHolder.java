/*
 * Caches one address row's child views; it is stored as the row's tag and filled once when the row
 * is inflated.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;
import android.widget.TextView;

class AddressViewHolder {
    final AddressListAdapter adapter;
    TextView addressText;
    TextView defaultText;
    TextView deleteText;
    View dividerView;
    TextView editText;
    TextView nameText;
    TextView phoneText;
    TextView qqText;

    AddressViewHolder(AddressListAdapter addressListAdapter) {
        this.adapter = addressListAdapter;
    }
}
