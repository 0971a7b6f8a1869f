/*
 * Item click handler for a lottery list that opens the detail activity for the tapped entry,
 * passing its lottery id and a fixed type of 1.
 */
package os.imlianlian.telbezo.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import com.a.a.a.lottery.LotteryInfo;
import os.imlianlian.telbezo.activity.LotteryDetailActivity;

class LotteryItemClickListener implements AdapterView.OnItemClickListener {
    final EmptyQBView view;
    final List items;

    LotteryItemClickListener(EmptyQBView view, List items){
        this.view = view;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(view.context, LotteryDetailActivity.class);
        // The position indexes the list given at construction, so that list must follow the
        // adapter's order, and its entries must be LotteryInfo.
        intent.putExtra("id",((LotteryInfo)items.get(position)).getLotteryId());
        intent.putExtra("type", 1);
        view.context.startActivity(intent);
    }
}
