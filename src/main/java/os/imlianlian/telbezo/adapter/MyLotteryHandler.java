/*
 * Runs the adapter's deferred UI work on the looper it was created on: the per-row countdown loop,
 * the callback after a countdown ends, toasts for status text and the cart update after an
 * add-to-cart reply. It reads and writes the adapter's handler, listener and prefs fields
 * directly.
 */
package os.imlianlian.telbezo.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import os.imlianlian.telbezo.app.TelbeZoApplication;
import com.a.a.a.lottery.LotteryInfo;

class MyLotteryHandler extends Handler {
    final MyLotteryAdapter adapter;
    
    MyLotteryHandler(MyLotteryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Recomputes the remaining time on each tick and re-posts itself after 10 ms while
            // that time is positive; at zero or below it blanks the text and schedules message 2
            // three seconds later.
            case 1: {
                MyLotteryViewHolder holder = (MyLotteryViewHolder) msg.obj;
                LotteryInfo lottery = (LotteryInfo) msg.getData().getSerializable("info");
                long timeGap = lottery.getOpenUpMillis() - System.currentTimeMillis()
                        + lottery.getElapsedMillis();
                if (timeGap > 0) {
                    String timeStr = adapter.formatTime(timeGap);
                    holder.timeDescText.setText(timeStr);

                    Message newMsg = new Message();
                    newMsg.what = 1;
                    newMsg.obj = holder;
                    Bundle newBdl = new Bundle();
                    newBdl.putSerializable("info", lottery);
                    newMsg.setData(newBdl);
                    adapter.handler.sendMessageDelayed(newMsg, 10);
                } else {
                    holder.timeDescText.setText("");
                    // sleep a few seconds
                    adapter.handler.sendEmptyMessageDelayed(2, 3000);
                }

                break;
            }

            case 2:
                if (adapter.listener != null) {
                    // Removes other pending 2s first, so rows whose 2s are queued together trigger
                    // onCountdown only once; with no listener the message does nothing.
                    adapter.handler.removeMessages(2);
                    adapter.listener.onCountdown(0);
                }
                break;

            case 100000:
                TelbeZoApplication.getInstance().showToast((String) msg.obj);
                break;

            case 1700:
                // arg1 holds the page value that onResult received.
                adapter.prefs.putInt("shop_car_count", msg.arg1);
                adapter.openShopCart();
                break;
        }
    }
}
