/*
 * Focus listener on the address editor that hides the clear button whenever the watched view's
 * focus changes.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

class UserAddressEditFocusListener implements View.OnFocusChangeListener {
    final UserAddressEditActivity activity;

    UserAddressEditFocusListener(UserAddressEditActivity userAddressEditActivity) {
        this.activity = userAddressEditActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is ignored, so the button is hidden both when focus arrives and when it leaves.
        this.activity.clearButton.setVisibility(View.GONE);
    }
}
