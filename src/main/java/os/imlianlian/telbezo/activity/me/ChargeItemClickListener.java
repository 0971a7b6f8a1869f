/*
 * Pay-type list click handler: it marks the tapped row as selected and stores that type's string
 * as the charge type.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;
import android.widget.AdapterView;

class ChargeItemClickListener implements AdapterView.OnItemClickListener {
    final ChargeActivity activity;

    ChargeItemClickListener(ChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The row id is cast back to int and used as the index for both selection and lookup.
        int position = (int) j;
        this.activity.payTypeAdapter.setSelectedIndex(position);
        // The chosen type string is what ChargeHandler later compares when an order comes back.
        this.activity.chargeType = this.activity.payTypeAdapter.getPayType(position).getPayTypeStr();
    }
}
