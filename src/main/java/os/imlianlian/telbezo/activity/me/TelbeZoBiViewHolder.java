/*
 * Holds one row's three TextViews so the adapter can fill a reused row without looking them up
 * again.
 */
package os.imlianlian.telbezo.activity.me;

import android.widget.TextView;

class TelbeZoBiViewHolder {
    final TelbeZoBiAdapter adapter;
    TextView time;
    TextView name;
    TextView count;

    TelbeZoBiViewHolder(TelbeZoBiAdapter adapter) {
        this.adapter = adapter;
    }
}
