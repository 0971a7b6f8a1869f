/*
 * Handles taps on a show item's praise text: only while the item's getPraise() is 0 does it ask
 * ShowInfoAdapter2 to send a praise request with the item's id and its index in showItems.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;

import com.a.a.a.lottery.Post;

class PraiseClickListener2 implements View.OnClickListener {
    final ShowInfoAdapter2 adapter;
    final Post showItem;
    final int position;

    PraiseClickListener2(ShowInfoAdapter2 adapter, Post showItem, int position) {
        this.adapter = adapter;
        this.showItem = showItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (showItem.getPraise() == 0) {
            adapter.requestPraise(showItem.getId() + "", position);
        }
    }
}
