package os.imlianlian.telbezo.activity.me;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.app.core.sdk.operation.OperationRequest;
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
        hashMap.put("type", Integer.valueOf(4));
        hashMap.put("uid", UserPrefs.getUserString(this.adapter.context, ""));
        hashMap.put("", this.adapter.getAddress(this.position).getId() + "");
        new OperationRequest(this.adapter.context, this.adapter, 1106).send(hashMap);
    }
}
