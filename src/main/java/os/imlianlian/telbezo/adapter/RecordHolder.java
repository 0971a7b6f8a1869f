/*
 * Holds the views of one participation row, found once when RecordAdapter inflates it and reused
 * through the view tag.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RecordHolder {
    final RecordAdapter adapter;

    ImageView avatar;
    TextView name;
    TextView joinedCount;
    TextView time;
    TextView from;
    TextView date;
    View divider;
    View secondDivider;

    RecordHolder(RecordAdapter _adapter) {
        adapter = _adapter;
    }
}
