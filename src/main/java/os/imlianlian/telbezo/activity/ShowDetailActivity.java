/*
 * Shows one shared post. onCreate lays out the title bar and six image slots, creates
 * messageHandler, then requests the post named by the intent's "id" through ShowOperation. Network
 * replies arrive through the ResponseListener methods, which repackage them as Messages for
 * messageHandler. showDetail fills the text views and starts one background download per photo,
 * and layoutImage resizes a slot to the bitmap held at the same index in talkBitmaps. Taps open
 * the poster's profile, the lottery page, a photo viewer or a share popup, and shareTo builds the
 * share request for a chosen type.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.Post;
import com.telbezo.operation.ShowOperation;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.popup.SharePopupWindow;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class ShowDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Six fixed slots matching talk_item_iv1 to iv6; every slot index used below must stay under
     * 6.
     */
    ImageView[] talkImageViews = new ImageView[6];
    /**
     * Bitmaps by slot index, read by layoutImage; a null entry leaves that slot at its default 4:3
     * size.
     */
    Bitmap[] talkBitmaps = new Bitmap[6];
    Handler messageHandler;
    SharePopupWindow sharePopup;
    /**
     * URL of the first photo, used as the share image; it stays empty until showDetail runs.
     */
    private String firstImageUrl = "";
    ImageLoader loader;
    /**
     * Gates the profile, lottery and photo-viewer taps; while it is null those taps are ignored.
     */
    Post lotteryDetail;

    /**
     * Shows the loading indicator and asks for the post with request code 1602. The reply comes
     * back asynchronously through onResult or onMessage, so messageHandler must already exist when
     * this runs.
     */
    private void requestDetail() {
        showLoading();
        ShowOperation operation = new ShowOperation(this, this, 1602);
        Map map = new HashMap();
        map.put("type", 1);
        map.put("uid", this.getUid());
        // The post id comes from the launching intent; shareTo reuses the same extra in the share
        // link.
        map.put("id", getIntent().getStringExtra("id"));
        operation.send(map, 1);

    }

    /**
     * Fills the header, counts and body from the post, then sets up the image slots from its
     * comma-separated photo list. buyCount and winCount are wrapped in a red font tag and rendered
     * through Html.fromHtml.
     */
    void showDetail(Post post, int buyCount, int winCount, String openTime) {

        ((TextView) findViewById(R.id.tv_show_title)).setText(post.getTitle());
        ((TextView) findViewById(R.id.tv_username)).setText(post.getName());
        ((TextView) findViewById(R.id.tv_time)).setText(CommonUtil.stripDecimalPart(post.getTime()));
        ((TextView) findViewById(R.id.tv_product_info)).setText(post.getLotteryName());
        ((TextView) findViewById(R.id.tv_lottery_code)).setText("" + post.getLotteryId());
        ((TextView) findViewById(R.id.tv_buy_num)).setText(Html.fromHtml("<font color=\"#d63b3c\">" + buyCount + "</font>人次"));
        ((TextView) findViewById(R.id.tv_win_code)).setText(Html.fromHtml("<font color=\"#d63b3c\">" + winCount + "</font>"));
        ((TextView) findViewById(R.id.tv_opentime)).setText(openTime);
        ((TextView) findViewById(R.id.tv_content)).setText(post.getText());

        // An empty photos string splits into one empty entry, so one slot stays visible and gets
        // that empty entry as its URL.
        String[] photos = post.getPhotos().split(",");

        // Hides the slots past the last photo. With 3 photos, slots 3, 4 and 5 become GONE; with 6
        // or more photos nothing is hidden.
        for (int j = photos.length; j < 6; j++) {
            this.talkImageViews[j].setVisibility(View.GONE);
        }

        // Caps the count at six so extra photos never index past the slot arrays.
        int count = photos.length >= 6 ? 6 : photos.length;
        for (int j = 0; j < count; j++) {
            if (j == 0) {
                firstImageUrl = photos[0];
            }
            talkImageViews[j].setOnClickListener(this);
            // Each download is tagged with 20015 plus the slot index, so 3 photos use 20015, 20016
            // and 20017.
            downloadTalkImage(photos[j], 20015 + j);
        }
    }



    private void downloadTalkImage(String url, int viewId) {
        // Starts a new thread for each photo, so showDetail returns without waiting for any
        // download.
        new Thread(new ImageDownloadTask(this, url, viewId)).start();
    }

    /**
     * Turns the title bar into a back link with a share icon and registers this activity for taps.
     * It must run after setContentView, because every view here is found by id.
     */
    private void initViews() {

        initTitleViews();
        titleLeftText.setText("   ");
        titleText.setText("晒单详情");
        titleLeftText.setOnClickListener(this);
        titleRightText.setVisibility(View.GONE);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setImageResource(R.drawable.icon_share);
        titleRightButton.setOnClickListener(this);
        findViewById(R.id.ll_lottery_info).setOnClickListener(this);
        findViewById(R.id.tv_username).setOnClickListener(this);

        this.bindImageViews();
    }

    /**
     * Sizes the slot to the screen width minus a 12 dp margin on each side, with the height
     * following the bitmap's aspect ratio, and stretches the image with FIT_XY. Example: a 1080 px
     * screen with 36 px margins gives a width of 1008, so an 800x600 bitmap gets a height of 1008
     * * 600 / 800 = 756. A slot without a bitmap keeps its current params.
     */
    final void layoutImage(int index) {
        new LinearLayout.LayoutParams(-1, -2);
        int marginLeft = CommonUtil.dpToPx(this, 12.0F);
        int topMarginTop = CommonUtil.dpToPx(this, 12.0F);

        if (this.talkBitmaps[index] != null) {
            float sizeOrigin = (float) (this.screenWidth - marginLeft * 2);
            float height = sizeOrigin * (float) this.talkBitmaps[index].getHeight()
                    / (float) this.talkBitmaps[index].getWidth();
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(this.screenWidth
                    - marginLeft * 2, (int) height);
            layoutParams.leftMargin = marginLeft;
            layoutParams.rightMargin = marginLeft;
            layoutParams.gravity = Gravity.CENTER;
            // Only slots after the first get a top margin, which spaces each one from the slot
            // above.
            if (index != 0) {
                layoutParams.topMargin = topMarginTop;
            }

            this.talkImageViews[index].setLayoutParams(layoutParams);
            this.talkImageViews[index].setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before any view is looked up, and the handler
        // must exist before requestDetail, because replies are posted to it.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_show_detail);
        loader = ImageLoader.getInstance(this);
        this.initViews();
        this.initHandler();
        this.requestDetail();
    }

    private void initHandler() {
        this.messageHandler = new DetailHandlerCallback(this);

    }

    /**
     * Opens the viewer at the tapped index with saving turned off. The full comma-separated photo
     * list is passed as both the large and the small image set.
     */
    private void openPhoto(int index) {
        if (lotteryDetail != null) {
            Intent intent = new Intent(this, PhotoViewActivity.class);
            intent.putExtra("index", index);
            intent.putExtra("save", false);
            intent.putExtra("imageBig", lotteryDetail.getPhotos());
            intent.putExtra("imageSmall", lotteryDetail.getPhotos());
            intent.putExtra("talk", true);
            this.startActivity(intent);
        }
    }

    /**
     * Gives every slot a default size before any image arrives: the screen width minus two 12 dp
     * margins, with a height of three quarters of that width. A width of 1008 px gives 1008x756.
     */
    private void bindImageViews() {
        this.talkImageViews[0] = (ImageView) findViewById(R.id.talk_item_iv1);
        this.talkImageViews[1] = (ImageView) findViewById(R.id.talk_item_iv2);
        this.talkImageViews[2] = (ImageView) findViewById(R.id.talk_item_iv3);
        this.talkImageViews[3] = (ImageView) findViewById(R.id.talk_item_iv4);
        this.talkImageViews[4] = (ImageView) findViewById(R.id.talk_item_iv5);
        this.talkImageViews[5] = (ImageView) findViewById(R.id.talk_item_iv6);
        int margin = CommonUtil.dpToPx(this, 12.0F);
        int width = this.screenWidth - 2 * margin;

        for (int index = 0; index < this.talkImageViews.length; ++index) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    (int) (0.75F * width));
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            if (index != 0) {
                layoutParams.topMargin = margin;
            }
            this.talkImageViews[index].setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id; the image taps map talk_item_iv1 to iv6 onto indexes 0 to 5 for
        // openPhoto.
        if (v.getId() == R.id.title_left_tv) {
            this.finish();
        } else if (v.getId() == R.id.title_right_imagebutton) {
            this.showSharePopup();
        } else if (v.getId() == R.id.tv_username && this.lotteryDetail != null) {
            Intent intent = new Intent(this, UserInfoOtherActivity.class);
            intent.putExtra("info", this.lotteryDetail.getUid());
            this.startActivity(intent);
        } else if (v.getId() == R.id.ll_lottery_info && this.lotteryDetail != null) {
            Intent intent = new Intent(this, LotteryDetailActivity.class);
            // The lottery id is narrowed to int for the extra, and the lottery page is opened with
            // type 3.
            intent.putExtra("id", (int) this.lotteryDetail.getLotteryId());
            intent.putExtra("type", 3);
            this.startActivity(intent);
        } else if (v.getId() == R.id.talk_item_iv1) {
            this.openPhoto(0);
        } else if (v.getId() == R.id.talk_item_iv2) {
            this.openPhoto(1);
        } else if (v.getId() == R.id.talk_item_iv3) {
            this.openPhoto(2);
        } else if (v.getId() == R.id.talk_item_iv4) {
            this.openPhoto(3);
        } else if (v.getId() == R.id.talk_item_iv5) {
            this.openPhoto(4);
        } else if (v.getId() == R.id.talk_item_iv6) {
            this.openPhoto(5);
        }
    }

    /**
     * Closes the popup and opens CommShareActivity with request code 1317. Types 1, 4 and 5 send
     * content, title and the first photo; type 2 sends content and image but no title; type 3
     * sends content with an account mention and the share_award flag, with no image. Any other
     * type gets only the link and the type.
     */
    final void shareTo(int type) {
        this.sharePopup.dismiss();

        String imageUrl = firstImageUrl;
        // The link carries the same post id that requestDetail used.
        String link = "http://share.example/share/common/showlist.jsp?id=" + this.getIntent().getStringExtra("id");

        Intent intent = new Intent(this, CommShareActivity.class);
        if (type == 2) {
            intent.putExtra("share_content", "我是一块抢宝的幸运儿，以后请叫我幸运帝");
            intent.putExtra("share_image", imageUrl);
        }

        if (type == 1) {
            intent.putExtra("share_content", "一个收获惊喜的地方，从这里发现惊喜实现心愿，速来围观");
            intent.putExtra("share_title", "我是一块抢宝的幸运儿，以后请叫我幸运帝");
            intent.putExtra("share_image", imageUrl);
        }

        if (type == 3) {
            intent.putExtra("share_content", "一个收获惊喜的地方，从这里发现惊喜实现心愿，速来围观" + "@示例账号 ");
            intent.putExtra("share_award", true);
        }

        if (type == 4) {
            intent.putExtra("share_content", "一个收获惊喜的地方，从这里发现惊喜实现心愿，速来围观");
            intent.putExtra("share_title", "我是一块抢宝的幸运儿，以后请叫我幸运帝");
            intent.putExtra("share_image", imageUrl);
        }

        if (type == 5) {
            intent.putExtra("share_content", "一个收获惊喜的地方，从这里发现惊喜实现心愿，速来围观");
            intent.putExtra("share_title", "我是一块抢宝的幸运儿，以后请叫我幸运帝");
            intent.putExtra("share_image", imageUrl);
        }

        intent.putExtra("share_link", link);
        intent.putExtra("share_type", type);
        this.startActivityForResult(intent, 1317);
    }

    /**
     * Creates the popup once and reuses it, but attaches a fresh listener on every show. The popup
     * is anchored to the share button and placed at the bottom.
     */
    private void showSharePopup() {
        if (this.sharePopup == null) {
            this.sharePopup = new SharePopupWindow(this, "分享至");
        }

        this.sharePopup.setShareClickListener(new SharePopupListener(this));
        sharePopup.showAtLocation(titleRightButton, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onResult(Object result, Object otherMsg, Object other2Msg, int code, int page, int tag) {
        Message message = new Message();
        message.what = code;
        message.obj = result;
        message.arg1 = page;
        message.arg2 = tag;
        Bundle bundle = new Bundle();
        bundle.putSerializable("other_msg", (Serializable) otherMsg);
        bundle.putSerializable("other2_msg", (Serializable) other2Msg);
        message.setData(bundle);
        this.messageHandler.sendMessage(message);
    }

    @Override
    public void onMessage(String info, int code, int tag) {
        Message message = new Message();
        message.what = 100000;
        message.obj = info;
        message.arg1 = code;
        message.arg2 = tag;
        this.messageHandler.sendMessage(message);
    }
}
