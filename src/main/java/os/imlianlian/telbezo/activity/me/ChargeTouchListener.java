/*
 * Touch handler for the custom amount field: it highlights the field and switches selection to
 * slot 5.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.MotionEvent;
import android.view.View;

import os.imlianlian.telbezo.R;

class ChargeTouchListener implements View.OnTouchListener {
    final ChargeActivity activity;

    ChargeTouchListener(ChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.amountInput.setBackgroundResource(R.drawable.bg_charge_select);
        // Runs on every touch event, not just the first, so selection is set again on each move
        // and lift.
        this.activity.selectAmount(5);
        // Returns false so the field still gets the touch and can take focus and show the
        // keyboard.
        return false;
    }
}
