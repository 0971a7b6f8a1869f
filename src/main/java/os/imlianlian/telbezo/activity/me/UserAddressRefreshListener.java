/*
 * Pull-to-refresh hook for the address list: a pull reloads from the first page, and the check for
 * whether a pull may start is left to PtrHelper.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import os.imlianlian.telbezo.view.PtrHelper;

class UserAddressRefreshListener implements PtrHandler {
    final UserAddressActivity activity;

    UserAddressRefreshListener(UserAddressActivity userAddressActivity) {
        this.activity = userAddressActivity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Page is reset before loading so the reload fetches the first page.
        this.activity.page = 1;
        this.activity.loadAddresses();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the content can be pulled down, as PtrHelper decides for
        // this frame, content and header.
        return PtrHelper.checkContentCanBePulledDown(frame, content, header);
    }
}
