/*
 * Moves the banner pager to the page index carried in msg.what, running on the looper the handler
 * was created on.
 */
package os.imlianlian.telbezo.widget;

import android.os.Handler;
import android.os.Message;

class ScrollImageHandler extends Handler {
    final ScrollImage image;

    ScrollImageHandler(ScrollImage image){
        this.image = image;
    }

    @Override
    public void handleMessage(Message msg) {
        image.pager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}
