package os.imlianlian.telbezo.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class WinnerInfoHolder {
    final WinnerInfoAdapter adapter;

    // top divider
    View topDivider;
    // bottom divider
    View bottomDivider;
    // user img
    ImageView avatar;
    // lottery name
    TextView lotteryName;
    // lottery code
    TextView lotteryCode;
    // all need
    TextView allNeed;
    // own code
    TextView ownCode;
    // owner joined
    TextView ownerJoined;
    // open time
    TextView openTime;
    // owner divider
    View ownerDivider;
    // owner state
    Button ownerState;

    WinnerInfoHolder(WinnerInfoAdapter _adapter) {
        adapter = _adapter;
    }
}
