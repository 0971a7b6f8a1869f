/*
 * Holds the views of one MyLotteryAdapter row and is filled in getView each time a row is
 * inflated. Countdown messages carry the holder itself, so MyLotteryHandler writes timeDescText
 * through it long after getView has returned.
 */
package os.imlianlian.telbezo.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import os.imlianlian.telbezo.widget.MyProgressView;

class MyLotteryViewHolder {
    final MyLotteryAdapter adapter;
    ImageView headImage;
    ImageView winFlag;
    TextView ownerText;

    FrameLayout winTypeLayout;
    RelativeLayout progressTypeLayout;
    LinearLayout progressLayout;
    LinearLayout openingLayout;
    Button buyMoreButton;

    TextView lotteryName;
    TextView joinedText;
    TextView needAllText;
    TextView needLeftText;
    MyProgressView progressView;
    TextView timeDescText;

    TextView fromText;
    TextView ownCodeText;
    TextView ownerJoinedText;
    TextView ownerStateText;

    View topDivider;
    
    MyLotteryViewHolder(MyLotteryAdapter adapter) {
        this.adapter = adapter;
    }
}
