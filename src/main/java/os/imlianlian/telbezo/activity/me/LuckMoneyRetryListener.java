/*
 * Retry click for the luck-money list: resets pageId to 0 and reloads, reaching the activity
 * through the handler.
 */
package os.imlianlian.telbezo.activity.me;

import android.view.View;

class LuckMoneyRetryListener implements View.OnClickListener {
    final LuckMoneyHandler handler;

    LuckMoneyRetryListener(LuckMoneyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.activity.pageId = 0;
        handler.activity.loadLuckMoneyList();
    }
}
