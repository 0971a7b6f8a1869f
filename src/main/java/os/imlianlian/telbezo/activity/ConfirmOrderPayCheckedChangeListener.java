/*
 * Reacts to the account-balance checkbox on the pay screen by setting the amount left to pay by
 * other means, which pay-type row is selected, and the chargeType used for the payment.
 */
package os.imlianlian.telbezo.activity;

import android.widget.CompoundButton;

class ConfirmOrderPayCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ConfirmOrderPayActivity activity;
	ConfirmOrderPayCheckedChangeListener(ConfirmOrderPayActivity activity) { this.activity = activity; }
	@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (activity.jewelBalance >= activity.totalJewel) {   /// 账户余额不少于消费额
				activity.otherPayText.setText("0元");
				// Index -1 clears the row selection because the account covers the whole amount.
				activity.payTypeAdapter.setSelectedIndex(-1);
				activity.chargeType = "ACCOUNT";
			} else {
				// Example: a balance of 30 and a total of 50 show "20元", and the first pay type
				// covers the rest.
				activity.otherPayText.setText((activity.totalJewel - activity.jewelBalance) + "元");
				activity.payTypeAdapter.setSelectedIndex(0);
				activity.chargeType = activity.payTypeAdapter.getPayType(0).getPayTypeStr();
			}
		} else {
			activity.otherPayText.setText(activity.totalJewel + "元");
			activity.payTypeAdapter.setSelectedIndex(0);
			activity.chargeType = activity.payTypeAdapter.getPayType(0).getPayTypeStr();
		}
	}
}
