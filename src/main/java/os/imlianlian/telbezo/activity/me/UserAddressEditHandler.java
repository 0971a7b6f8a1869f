/*
 * Takes the address editor's server replies on the handler's Looper and shows a toast, finishes
 * the save or closes the editor, depending on the code.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class UserAddressEditHandler extends Handler {
    final UserAddressEditActivity activity;

    UserAddressEditHandler(UserAddressEditActivity userAddressEditActivity) {
        this.activity = userAddressEditActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Error text from the request is shown as a toast, and the editor stays open.
            case 100000:
                TelbeZoApplication.getInstance().showToast((String) message.obj);
                return;
            // Add and modify differ only in the toast text; both end in onSaveSuccess.
            case 1103:
                TelbeZoApplication.getInstance().showToast("添加地址成功");
                this.activity.onSaveSuccess();
                return;
            case 1104:
                TelbeZoApplication.getInstance().showToast("修改地址成功");
                this.activity.onSaveSuccess();
                return;
            case 1105:
                // Result 0 is Activity.RESULT_CANCELED, so the caller sees a cancel even though
                // the server reported success.
                this.activity.setResult(0);
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
