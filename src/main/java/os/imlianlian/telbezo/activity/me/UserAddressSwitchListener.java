/*
 * Default switch listener on the address editor: it stores the switch state as 1 or 0 and checks
 * again whether the form can be submitted.
 */
package os.imlianlian.telbezo.activity.me;

import os.imlianlian.telbezo.widget.OnSwitchChangedListener;
import os.imlianlian.telbezo.widget.SlideSwitch;

class UserAddressSwitchListener implements OnSwitchChangedListener {
    final UserAddressEditActivity activity;

    UserAddressSwitchListener(UserAddressEditActivity userAddressEditActivity) {
        this.activity = userAddressEditActivity;
    }

    @Override
    public void onSwitchChanged(SlideSwitch slideSwitch, int state) {
        // Any positive state counts as on; zero or a negative value gives 0.
        if (state > 0) {
            this.activity.isDefault = 1;
        } else {
            this.activity.isDefault = 0;
        }
        // Flipping the switch can change whether submit is enabled, since checkInput is run again.
        this.activity.submitButton.setEnabled(this.activity.checkInput());
    }
}
