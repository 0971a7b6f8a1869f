/*
 * Keeps the code field's clear icon in step with focus: hidden when the field loses focus,
 * refreshed when it gains it.
 */
package os.imlianlian.telbezo.widget;

import android.view.View;

class CodeFocusListener implements android.view.View.OnFocusChangeListener {
    final RegistViewVerfityCode codeView;

    CodeFocusListener(RegistViewVerfityCode codeView){
        this.codeView = codeView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reads the code field's own focus, not the hasFocus argument, for whichever view raised
        // the event.
        if(!codeView.codeEdit.hasFocus()){
            codeView.codeEdit.hideClearIcon();
        }else{
            codeView.codeEdit.updateClearIcon();
        }
    }
}
