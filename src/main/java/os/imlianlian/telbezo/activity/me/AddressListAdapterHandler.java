/*
 * Takes the Messages that AddressListAdapter posts from its network callbacks and acts on them on
 * the Looper the handler was bound to. The result is an error toast or a notice to the adapter's
 * AddressChangeListener.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class AddressListAdapterHandler extends Handler {
    final AddressListAdapter adapter;

    AddressListAdapterHandler(AddressListAdapter addressListAdapter) {
        this.adapter = addressListAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Codes match the tags the requests were built with: 1105 from delete and 1106 from
        // set-default.
        switch (message.what) {
            case 100000:
                TelbeZoApplication.getInstance().showToast((String) message.obj);
                return;
            // Only passes the notice on; the adapter's items are not touched here, so a reload has
            // to come from the listener.
            case 1105:
                if (this.adapter.listener != null) {
                    this.adapter.listener.onAddressRemoved();
                    return;
                }
                return;
            case 1106:
                if (this.adapter.listener != null) {
                    this.adapter.listener.onAddressChanged();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
