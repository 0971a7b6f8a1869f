/*
 * Shows a full-screen prompt in one of two modes chosen by the "type" intent extra. Type 1 shows a
 * fixed image with two actions, where left closes and right opens RegisterActivity, plus a charge
 * notice image. Any other type shows the passed Showcase's image, one action that opens
 * LuckMoneyActivity, and the Showcase title as an HTML notice when it is non-empty. onCreate reads
 * the extras, binds the views and then calls updateView once.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.a.lottery.Showcase;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.me.LuckMoneyActivity;
import os.imlianlian.telbezo.dialog.StringUtils;

public class LuckMoneyReciverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to 0 when the extra is missing, which picks the Showcase mode.
     */
    private int type = 0;

    /**
     * Read only when type is not 1, and may stay null.
     */
    private Showcase info;


    private ImageView luckImage;
    private LinearLayout twoActionLayout;
    private ImageView actionOneImage;
    private ImageView noticeImage;
    private TextView noticeText;

    private ImageLoader imageLoader;

    private void updateView(){
        if (this.type == 1){
            luckImage.setImageResource(R.drawable.ic_luckmoney_new);
            twoActionLayout.setVisibility(View.VISIBLE);
            actionOneImage.setVisibility(View.GONE);
            noticeImage.setVisibility(View.VISIBLE);
            noticeImage.setImageResource(R.drawable.ic_luckmoney_notice_charge);
            // The text notice row is always hidden in type 1, where the notice image is used
            // instead.
            findViewById(R.id.ll_notice).setVisibility(View.GONE);

        }else {
            // With no Showcase the views keep their layout defaults.
            if (info != null){

                imageLoader.displayImage(info.getImgUrl(), luckImage, R.drawable.img_default);
                twoActionLayout.setVisibility(View.GONE);
                actionOneImage.setVisibility(View.VISIBLE);
                noticeImage.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(info.getTitle())){
                    findViewById(R.id.ll_notice).setVisibility(View.VISIBLE);
                    // Html.fromHtml renders any markup in the title instead of showing it as raw
                    // text.
                    noticeText.setText(Html.fromHtml(info.getTitle()));
                }else {
                    findViewById(R.id.ll_notice).setVisibility(View.GONE);
                }

            }
        }
    }




    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            // Both the close button and the left action just dismiss the screen.
            case R.id.iv_close:
            case R.id.iv_action_left:
                finish();
                break;
            case R.id.iv_action_right:
                Intent i = new Intent(this, RegisterActivity.class);
                startActivity(i);
                // finish after starting the next screen, so Back does not return to this prompt.
                finish();
                break;
            case R.id.iv_action_one:
                Intent intent = new Intent(this, LuckMoneyActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_luck_money);
        imageLoader = ImageLoader.getInstance(this);
        this.type = getIntent().getIntExtra("type", 0);
        if (this.type != 1){
            // The extra must be a Showcase, or this cast throws ClassCastException.
            this.info = (Showcase) getIntent().getSerializableExtra("info");
        }
        luckImage = (ImageView) findViewById(R.id.iv_luckmoney);
        twoActionLayout = (LinearLayout) findViewById(R.id.ll_luck_money_two_action);
        actionOneImage = (ImageView) findViewById(R.id.iv_action_one);
        noticeImage = (ImageView) findViewById(R.id.iv_notice);
        noticeText = (TextView) findViewById(R.id.tv_notice);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_action_one).setOnClickListener(this);
        findViewById(R.id.iv_action_left).setOnClickListener(this);
        findViewById(R.id.iv_action_right).setOnClickListener(this);

        // Called last because it uses the views and the imageLoader set above.
        updateView();
    }
}
