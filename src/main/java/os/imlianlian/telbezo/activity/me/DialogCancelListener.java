/*
 * Cancel action for the settings screen's dialog: it only dismisses activity.dialog, leaving all
 * other state as it was.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final SettingActivity activity;

    DialogCancelListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
    }
}
