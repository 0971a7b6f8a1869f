/*
 * Click handler for one banner: type 1 opens the web view activity on the banner's link, with the
 * banner's name as the title; any other type does nothing.
 */
package os.imlianlian.telbezo.widget;

import android.content.Intent;
import android.view.View;

import com.a.a.a.lottery.Banner;
import os.imlianlian.telbezo.activity.GeneralWebViewActivity;

class ScrollImageClickListener implements View.OnClickListener {
    final ScrollImage image;
    final Banner item;
    ScrollImageClickListener(ScrollImage image, Banner item){
        this.image = image;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (item.getBannerType()){
            case 1:
                intent = new Intent(image.context, GeneralWebViewActivity.class);
                intent.putExtra("url", item.getLinkUrl());
                intent.putExtra("name", item.getName());
                break;
            default:
                break;
        }
        // intent stays null for unhandled types, so no activity starts.
        if(intent != null){
            image.context.startActivity(intent);
        }
    }
}
