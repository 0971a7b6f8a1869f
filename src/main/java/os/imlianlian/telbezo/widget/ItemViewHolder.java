/*
 * Caches the name text and the divider view of one dialog list row.
 */
package os.imlianlian.telbezo.widget;

import android.view.View;
import android.widget.TextView;

final class ItemViewHolder{
    TextView name;
    View divider;
}
