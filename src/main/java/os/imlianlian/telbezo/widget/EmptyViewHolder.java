/*
 * Holds an empty-state view's icon, second icon, title and progress bar, along with a link back to
 * that view.
 */
package os.imlianlian.telbezo.widget;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class EmptyViewHolder{
    final EmptyQBView parent;

    ImageView iconView;
    ImageView secondIconView;
    TextView titleView;
    ProgressBar progressBar;

    EmptyViewHolder(EmptyQBView parent){
        this.parent = parent;
    }
}
