/*
 * Text watcher that only updates the title-bar submit text: it is enabled when both the trimmed
 * phone number and the code pass their checks, with the same test PhoneInputWatcher uses.
 */
package os.imlianlian.telbezo.activity.me;

import android.text.Editable;
import android.text.TextWatcher;

import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;

class SubmitEnableWatcher implements TextWatcher {
    final BindPhoneActivity activity;

    SubmitEnableWatcher(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are read from the activity on every change, so it does not matter which
        // field this watcher is attached to.
        if (!CommonUtil.isPhoneNumber(this.activity.phoneInput.getText().toString().trim()) || !StringUtils.isValidCode(this.activity.codeInput.getText().toString())) {
            this.activity.titleRightText.setEnabled(false);
        } else {
            this.activity.titleRightText.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
