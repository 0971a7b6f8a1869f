/*
 * Caches the child views of one lottery history row so LotteryHistoryAdapter can rebind a recycled
 * row without looking them up again.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LotteryHistoryHolder {
    /**
     * Back-reference to the adapter that created this holder.
     */
    final LotteryHistoryAdapter adapter;

    ImageView avatar; //头像，图标
    TextView lotteryId; //宝ID
    TextView openTime; //宝开奖时间
    TextView owner; //中奖者
    TextView ownCode; //幸运号码
    TextView from; //来源，就是Ip的所在地区
    TextView ownerJoined; //本期参与的总数
    LinearLayout openedLayout;
    View topDivider; //顶部divider
    View bottomDivider; //底部divider

    LotteryHistoryHolder(LotteryHistoryAdapter _adapter) {
        adapter = _adapter;
    }
}
