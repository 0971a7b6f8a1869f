/*
 * Handles a tap on a pay-type row. If the account balance covers the total, it unchecks the
 * account checkbox, then it selects the tapped row and copies that row's pay type string into
 * chargeType.
 */
package os.imlianlian.telbezo.activity;

import android.view.View;
import android.widget.AdapterView;

class ConfirmOrderPayItemClickListener implements AdapterView.OnItemClickListener {
	final ConfirmOrderPayHandler handler;
	ConfirmOrderPayItemClickListener(ConfirmOrderPayHandler handler) { this.handler = handler; }
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not its position, is used as the index into the adapter.
		int index = (int) id;
		if (handler.activity.jewelBalance >= handler.activity.totalJewel) {   /// 账户余额不少于消费额
			handler.activity.accountCheckBox.setChecked(false);
		}
		
		// If the checkbox's change listener fires on the uncheck, it picks row 0, so setting the
		// index afterwards makes the tapped row win.
		handler.activity.payTypeAdapter.setSelectedIndex(index);
		handler.activity.chargeType = handler.activity.payTypeAdapter.getPayType(index).getPayTypeStr();
	}
}
