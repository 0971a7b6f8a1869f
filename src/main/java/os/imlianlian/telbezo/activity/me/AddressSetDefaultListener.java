/*
 * Click handler for a row's default marker: it sends a set-default request for that row's address
 * at once, with no confirmation.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.operation.LoginRegistOperation;
import com.app.client.core.prefs.UserPrefs;

class AddressSetDefaultListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;

    AddressSetDefaultListener(AddressListAdapter addressListAdapter, int i) {
        this.adapter = addressListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Map hashMap = new HashMap();
        // Same request shape as the delete in AddressListAdapter, but with type 4; the uid comes
        // from stored user prefs and the id is sent as a string.
        hashMap.put("type", Integer.valueOf(4));
        hashMap.put("uid", UserPrefs.getUserString(this.adapter.context, "Uid"));
        hashMap.put("id", this.adapter.getAddress(this.position).getId() + "");
        // The adapter is the ResponseListener, and tag 1106 makes its handler call
        // onAddressChanged; the row's icon does not change until the list is reloaded.
        new LoginRegistOperation(this.adapter.context, this.adapter, 1106).sendRequest(hashMap);
    }
}
