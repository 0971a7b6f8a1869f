/*
 * Holds one wish row's text views and four dividers, kept in the row's tag by WishListAdapter so
 * recycled rows skip view lookups.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;
import android.widget.TextView;

class WishViewHolder {
    TextView nameText;
    TextView descText;
    TextView urlText;
    TextView timeText;
    
    View divider0;
    View divider1;
    View divider2;
    View divider3;

    final WishListAdapter adapter;

    WishViewHolder(WishListAdapter adapter) {
        this.adapter = adapter;
    }
}
