/*
 * Applies praise replies on the thread that created it: for message 1607 it marks the Post at
 * index arg1 of the adapter's showItems as praised, adds one to its praise count and redraws the
 * list; other codes are ignored.
 */
package os.imlianlian.telbezo.adapter;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.lottery.Post;

class ShowInfoHandler2 extends Handler {
    final ShowInfoAdapter2 adapter;

    ShowInfoHandler2(ShowInfoAdapter2 adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1607:
                int position = msg.arg1;
                ((Post) adapter.showItems.get(position)).setPraise(1);
                ((Post) adapter.showItems.get(position)).setPraiseNum(
                        ((Post) adapter.showItems.get(position)).getPraiseNum() + 1);
                adapter.notifyDataSetChanged();
                break;

        }
    }
}
