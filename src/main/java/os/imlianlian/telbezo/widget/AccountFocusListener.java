/*
 * Keeps the phone field's clear icon in step with focus: hidden when the field loses focus,
 * refreshed when it gains it.
 */
package os.imlianlian.telbezo.widget;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {
    final RegistViewAccount account;

    AccountFocusListener(RegistViewAccount account){
        this.account = account;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reads the phone field's own focus, not the hasFocus argument, for whichever view raised
        // the event.
        if(!account.phoneEdit.hasFocus()){
            account.phoneEdit.hideClearIcon();
        }else{
            account.phoneEdit.updateClearIcon();
        }
    }
}
