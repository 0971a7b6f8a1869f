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
        if (!CommonUtil.isPhoneNumber(this.activity.phoneInput.getText().toString().trim()) || !StringUtils.isValidCode(this.activity.codeInput.getText().toString())) {
            this.activity.titleRightText.setEnabled(false);
        } else {
            this.activity.titleRightText.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
