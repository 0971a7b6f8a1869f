/*
 * Skip action for phone binding: it may end a QQ session, sends a broadcast with type 2 and closes
 * the screen.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.view.View;

import com.tencent.tauth.Tencent;

class BindPhoneSkipListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    BindPhoneSkipListener(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onClick(View view) {
        // Logs out of Tencent only when the screen was opened with "other3_msg" set to true and
        // the session is still valid.
        if (this.activity.getIntent().getBooleanExtra("other3_msg", false)) {
            Tencent tencent = Tencent.createInstance("", this.activity.getApplicationContext());
            if (tencent.isSessionValid()) {
                tencent.logout(this.activity);
            }
        }
        // Other parts of the app can listen for this action to learn that binding was skipped;
        // type 2 marks a skip.
        Intent intent = new Intent("com.imlianlian.telbezo.bind.phone.action");
        intent.putExtra("type", 2);
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }
}
