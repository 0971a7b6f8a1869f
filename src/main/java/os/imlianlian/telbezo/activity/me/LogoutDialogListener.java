/*
 * One object is both click handler and response listener: the click closes the dialog and sends
 * operation 1005 with the uid, and either response path then calls logout.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginOperation;

/**
 * Confirms logout: the server drops the login key (user.loginOut), then the device forgets the
 * account, whatever the reply.
 */
class LogoutDialogListener implements View.OnClickListener, ResponseListener {
    final SettingActivity activity;

    LogoutDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", this.activity.getUid());
        new LoginOperation(this.activity, this, 1005).send(map);
    }

    private void done() {
        // The response may arrive off the UI thread, so logout is posted through runOnUiThread,
        // which runs it at once when already on that thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.logout();
            }
        });
    }

    @Override
    public void onResult(Object obj, Object obj1, Object obj2, int type, int page, int result) {
        done();
    }

    @Override
    public void onMessage(String message, int result, int type) {
        done();
    }
}
