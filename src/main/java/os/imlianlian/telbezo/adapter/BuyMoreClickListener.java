/*
 * Sends the bound lottery's id to MyLotteryAdapter.addToCart on each tap of a row's buy-more
 * button, which starts an add-to-cart request.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;

import com.a.a.a.lottery.LotteryInfo;

class BuyMoreClickListener implements View.OnClickListener {
    final MyLotteryAdapter adapter;
    final LotteryInfo lottery;

    BuyMoreClickListener(MyLotteryAdapter adapter, LotteryInfo lottery) {
        this.adapter = adapter;
        this.lottery = lottery;
    }

    @Override
    public void onClick(View v) {
        adapter.addToCart(lottery.getLotteryId());
    }
}
