/*
 * Address list click handler. In select mode it returns the tapped address's fields to the caller;
 * otherwise it opens that address in the editor.
 */
package os.imlianlian.telbezo.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.lottery.UserAddress;

class UserAddressItemClickListener implements AdapterView.OnItemClickListener {
    final UserAddressActivity activity;

    UserAddressItemClickListener(UserAddressActivity userAddressActivity) {
        this.activity = userAddressActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Select mode returns separate strings rather than the UserAddress object, so the caller
        // does not need that class.
        if (this.activity.selectMode) {
            Intent intent = new Intent();
            // Uses the row id instead of position; AddressListAdapter.getItemId returns the index
            // itself, so the id picks the right item.
            UserAddress address = this.activity.adapter.getAddress((int) id);
            intent.putExtra("username", address.getName());
            intent.putExtra("phone", address.getPhone());
            intent.putExtra("qq", address.getQq());
            intent.putExtra("addr", address.getAddress());
            intent.putExtra("addrDetail", address.getAddressDetail());
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            return;
        }
        UserAddress address = this.activity.adapter.getAddress((int) id);
        Intent intent = new Intent(this.activity, UserAddressEditActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("other_msg", this.activity.otherMsg);
        // Same request code 10010 and extras as the row edit button, so the activity handles both
        // the same way.
        this.activity.startActivityForResult(intent, 10010);
    }
}
