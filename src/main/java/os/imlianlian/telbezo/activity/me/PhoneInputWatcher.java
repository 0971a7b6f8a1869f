/*
 * Text watcher for the phone-binding inputs. It enables and colours the get-code button when the
 * trimmed phone number passes CommonUtil's check. It enables the title-bar submit text only when
 * both the phone number and the code are valid.
 */
package os.imlianlian.telbezo.activity.me;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;

class PhoneInputWatcher implements TextWatcher {
    final BindPhoneActivity activity;

    PhoneInputWatcher(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The phone number is trimmed before the check, so leading or trailing spaces do not block
        // it.
        if (CommonUtil.isPhoneNumber(this.activity.phoneInput.getText().toString().trim())) {
            this.activity.getCodeButton.setEnabled(true);
            this.activity.getCodeButton.setTextColor(Color.parseColor("#D63B3C"));
        } else {
            this.activity.getCodeButton.setEnabled(false);
            this.activity.getCodeButton.setTextColor(Color.parseColor("#9A9A9A"));
        }
        // Submit needs both checks to pass; the code is checked without trimming, unlike the phone
        // number.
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
