/*
 * Takes the name editor's server reply on the handler's Looper: on success it returns the typed
 * name to the caller, and on error it shows a toast.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class UserInfoNameEditHandler extends Handler {
    final UserInfoNameEditActivity activity;

    UserInfoNameEditHandler(UserInfoNameEditActivity userInfoNameEditActivity) {
        this.activity = userInfoNameEditActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Intent intent;
        switch (message.what) {
            case 100000:
                TelbeZoApplication.getInstance().showToast((String) message.obj);
                return;
            // Success sends back the text as typed, not trimmed, with result code 1302, then
            // closes the editor.
            case 1101:
                intent = new Intent();
                // The name is read from the input at reply time, so edits made while the request
                // was running are what get returned.
                intent.putExtra("value", this.activity.nameInput.getText().toString());
                this.activity.setResult(1302, intent);
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
