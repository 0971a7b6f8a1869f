/*
 * Takes the address list screen's server replies on the handler's Looper. It always ends the
 * loading and pull-to-refresh indicators, then shows an error or puts a page of addresses into the
 * adapter.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class UserAddressHandler extends Handler {
    final UserAddressActivity activity;

    UserAddressHandler(UserAddressActivity userAddressActivity) {
        this.activity = userAddressActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Done before the switch so that every message code, even an unknown one, stops both
        // indicators.
        this.activity.hideLoading();
        this.activity.refreshLayout.refreshComplete();
        switch (message.what) {
            case 100000:
                TelbeZoApplication.getInstance().showToast((String) message.obj);
                return;
            case 1107:
                // arg1 of 1 replaces the list with this page; any other value appends the page
                // after the rows already shown.
                if (message.arg1 == 1) {
                    this.activity.adapter.clear();
                }
                this.activity.adapter.appendAddresses((List) message.obj);
                return;
            default:
                return;
        }
    }
}
