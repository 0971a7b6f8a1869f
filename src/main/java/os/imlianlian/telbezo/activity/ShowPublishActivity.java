/*
 * Lets the user write a post for the lottery given by the intent's "id", attach images from two
 * picker screens and publish it. The publish button starts disabled and is checked again each time
 * a picker returns. Publishing runs in stages. uploadImages saves a scaled copy of each image into
 * a cache folder and sends 100077 to messageHandler once all are saved, or 100088 on a failure.
 * loadAllPreviews hands each saved file to an ImgHandler upload, and submitTalk sends the joined
 * photo URL lists with request code 1600. Network replies reach the handler through onResult and
 * onMessage.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.UploadType;
import com.telbezo.operation.ShowOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.PhotoGridAdapter;
import os.imlianlian.telbezo.dialog.BitmapUtils;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.image.ImgHandler;
import os.imlianlian.telbezo.image.filter.FilterDefaults;
import os.imlianlian.telbezo.widget.MyGridView;

public class ShowPublishActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    EditText messageInput;
    TextView countText;
    private MyGridView imageGrid;
    PhotoGridAdapter imageAdapter;
    TextView noImageNotice;
    private TextView imageNoticeText;
    Handler messageHandler;
    ImgHandler picturePreviewLoader;
    /**
     * Cache-file paths of the images saved in the current publish attempt, in adapter order;
     * uploadImages clears it at the start of each attempt.
     */
    List imagePaths;
    /**
     * Joined with commas into the photos parameter by submitTalk.
     */
    List photoUrls = new ArrayList();
    /**
     * Counts successful saves in the current attempt; when it reaches the adapter's image count,
     * 100077 is sent.
     */
    int uploadedCount;
    /**
     * Joined with commas into the photo parameter by submitTalk.
     */
    List selectedPhotoUrls = new ArrayList();
    int loadIndex = 0;
    String lotteryId;
    private String title;

    private void initHandler() {
        this.messageHandler = new PublishHandlerCallback(this);
    }

    /**
     * Loads, scales and saves one image into telbezo/image_cache on external storage. Only
     * successful saves are added to imagePaths and counted. A failure sends 100088 and is not
     * counted, so 100077 is not reached for that batch.
     */
    private void cacheImage(String path, int idx) {
        String imageCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "telbezo" + File.separator + "image_cache";
        String fileName = BitmapUtils.toCacheFileName(path);
        String savePath = imageCacheDir + File.separator + fileName;
        Bitmap currentBitmap = CommonUtil.loadBitmap(path);
        // scaleBitmap returns null for a null, recycled or unscalable bitmap, and that null is
        // passed on to saveBitmap.
        Bitmap uploadBitmap = this.scaleBitmap(currentBitmap);
        boolean flag = BitmapUtils.saveBitmap(uploadBitmap, savePath);
        if (flag) {
            imagePaths.add(savePath);
            ++uploadedCount;
            // Checked after every save, so 100077 goes out when the last image is saved; with 3
            // images it fires on the third success.
            if (uploadedCount == this.imageAdapter.getImageCount()) {
                messageHandler.sendEmptyMessage(100077);
            }
        } else {
            messageHandler.sendEmptyMessage(100088);
        }
    }

    /**
     * Starts with publishing disabled and wires up the title buttons, the image grid and the text
     * field. The notice label sits 32 dp plus one sixth of the remaining width from the left: on a
     * 1080 px screen where 32 dp is 96 px, that is 96 + 984 / 6 = 260 px.
     */
    private void initViews() {
        initTitleViews();
        titleLeftText.setText(R.string.cancel);
        titleLeftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        messageInput = (EditText) findViewById(R.id.et_talk_msg);
        titleText.setText("\u05e2\u04bc\u0279\u0565");
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("\u05e2\u04bc");
        titleRightText.setEnabled(false);
        titleLeftText.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tv_talk_count);
        imageNoticeText = (TextView) findViewById(R.id.tv_talk_img_notice);
        int extraSpace = this.screenWidth - CommonUtil.dpToPx(this, 32.0F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = CommonUtil.dpToPx(this, 32.0F) + extraSpace / 6;
        imageNoticeText.setLayoutParams(layoutParams);
        noImageNotice = (TextView) findViewById(R.id.tv_no_img_notice);
        findViewById(R.id.talk_iv_face).setOnClickListener(this);
        // Created here so that cacheImage can append to it later.
        imagePaths = new ArrayList();
        imageGrid = (MyGridView) findViewById(R.id.gv_talk_publish_img);
        imageAdapter = new PhotoGridAdapter(this, this.screenWidth);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
        messageInput.addTextChangedListener(new TalkTextWatcher(this));
        messageInput.setOnTouchListener(new TalkTouchListener(this));
    }

    /**
     * Creates a new ImgHandler for each image, for show-post uploads with the given compression
     * flags and upload turned on. The result arrives in a PreviewCallback tagged with the image
     * index, and the field keeps only the handler from the last call.
     */
    private void loadPreview(String path, int idx) {
        picturePreviewLoader = new ImgHandler(this, UploadType.showPic);
        picturePreviewLoader.setCompressFlags(true, false);
        picturePreviewLoader.setNeedUpload(true);
        picturePreviewLoader.uploadFile(this, path, new PreviewCallback(this, idx));
    }

    /**
     * Resets loadIndex and starts one upload per image. It reads imagePaths up to the adapter's
     * image count, so every image must already be saved, the state that 100077 signals; otherwise
     * get throws IndexOutOfBoundsException.
     */
    final void loadAllPreviews() {
        loadIndex = 0;
        for (int i = 0; i < imageAdapter.getImageCount(); i++) {
            loadPreview((String) imagePaths.get(i), i);
        }
        return;
    }

    private void uploadImages() {
        // Shows a progress notice through showError before the saves begin.
        showError(0, "\u02fd\u07dd\u0753\u0558\u05d0\u00ec\u022b\u0294\u06f3....");
        // a retry after a failed upload starts the batch again
        imagePaths.clear();
        uploadedCount = 0;
        photoUrls.clear();
        selectedPhotoUrls.clear();
        // The saves run one after another on the calling thread, so imagePaths keeps the adapter's
        // order when all of them succeed.
        for (int i = 0; i < imageAdapter.getItems().size(); ++i) {
            cacheImage((String) imageAdapter.getItems().get(i), i);
        }
    }

    /**
     * Sends the post with request code 1600. The text comes from the input, and the title and
     * lotteryId come from the launching intent. Each URL list is joined with commas: URLs a, b and
     * c give "a,b,c", and an empty list gives an empty string.
     */
    final void submitTalk() {
        StringBuffer photosBuffer = new StringBuffer();
        for (int i = 0; i < photoUrls.size(); i++) {
            photosBuffer.append((String) photoUrls.get(i));
            if (i != photoUrls.size() - 1)
                photosBuffer.append(",");
        }
        StringBuffer photoBuffer = new StringBuffer();
        for (int i = 0; i < selectedPhotoUrls.size(); i++) {
            photoBuffer.append((String) selectedPhotoUrls.get(i));
            if (i != selectedPhotoUrls.size() - 1)
                photoBuffer.append(",");
        }
        Map map = new HashMap();

        map.put("type", 1);
        map.put("lotteryId", this.lotteryId);
        map.put("uid", this.getUid());
        map.put("title", this.title);
        map.put("text", this.messageInput.getText().toString());
        map.put("photo", photoBuffer.toString());
        map.put("photos", photosBuffer.toString());

        ShowOperation op = new ShowOperation(this, this, 1600);
        op.send(map, 1);
    }

    /**
     * Limits the width to FilterDefaults.defaultWidth while keeping the aspect ratio. Narrower
     * images keep their size. Returns null for a null or recycled source, or when scaling throws.
     */
    public Bitmap scaleBitmap(Bitmap source) {
        Bitmap scaled = null;
        if ((source == null) || (source.isRecycled()))
            return scaled;
        int width = source.getWidth();
        // The ratio is taken before the width is capped, so the height follows it. If defaultWidth
        // were 720, a 1440x1080 source would have a ratio of 0.75 and become 720x540.
        float ratio = (0.0F + source.getHeight()) / (width + 0.0F);
        if (width >= FilterDefaults.defaultWidth)
            width = FilterDefaults.defaultWidth;
        int height = (int) (width * ratio);
        try {
            scaled = Bitmap.createScaledBitmap(source, width, height, true);
            return scaled;
        } catch (Exception e) {
            scaled = null;
        }
        // Reached only when createScaledBitmap threw; it asks for a garbage collection before
        // returning null.
        System.gc();
        return scaled;
    }

    @Override
    public void onResult(Object result, Object otherMsg, Object other2Msg, int code, int page, int tag) {
        Message message = new Message();
        message.what = code;
        Bundle bundle = new Bundle();
        bundle.putSerializable("other_msg", (Serializable) otherMsg);
        bundle.putSerializable("other2_msg", (Serializable) other2Msg);
        message.setData(bundle);
        message.arg1 = page;
        message.arg2 = tag;
        message.obj = result;
        this.messageHandler.sendMessage(message);
    }

    @Override
    public void onMessage(String info, int code, int tag) {
        Message message = new Message();
        message.what = 100000;
        message.arg1 = code;
        message.arg2 = tag;
        message.obj = info;
        this.messageHandler.sendMessage(message);
    }

    /**
     * After either picker returns, publishing is enabled only if images
     * remain and the trimmed text is non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker 10009 always hides the image notice label, and its paths are passed to addItems
        // with false.
        if (requestCode == 10009 && resultCode == RESULT_OK) {
            List imagePaths = (List) data.getSerializableExtra("select_img_for_talk");
            this.imageNoticeText.setVisibility(View.GONE);
            imageAdapter.addItems(imagePaths, false);
            if (this.imageAdapter.getImageCount() == 0) {
                this.titleRightText.setEnabled(false);
                noImageNotice.setVisibility(View.VISIBLE);
            } else {
                this.noImageNotice.setVisibility(View.GONE);
                // content is blank
                if (StringUtils.isEmpty(this.messageInput.getText().toString().trim())) {
                    this.titleRightText.setEnabled(false);
                } else {
                    this.titleRightText.setEnabled(true);
                }
            }
        }

        // Picker 10010 returns a list from a screen that allows deleting, passed to addItems with
        // true. If no images are left, both notices reappear and publishing is disabled.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            List imagePaths = (List) data.getSerializableExtra("talk_image_select_with_delete");
            this.imageAdapter.addItems(imagePaths, true);
            if (this.imageAdapter.getImageCount() == 0) {
                imageNoticeText.setVisibility(View.VISIBLE);
                this.titleRightText.setEnabled(false);
                noImageNotice.setVisibility(View.VISIBLE);
            } else {
                imageNoticeText.setVisibility(View.GONE);
                noImageNotice.setVisibility(View.GONE);
                // content is blank
                if (StringUtils.isEmpty(this.messageInput.getText().toString().trim())) {
                    this.titleRightText.setEnabled(false);
                } else {
                    this.titleRightText.setEnabled(true);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen, and the publish button only calls uploadImages; submitTalk is
        // not called from here.
        if (v.getId() == R.id.title_left_tv) {
            this.finish();
        } else if (v.getId() == R.id.title_right_tv) {
            this.uploadImages();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_show_create);
        // The "info" extra becomes the post title and "id" the lottery id; submitTalk sends both
        // later.
        this.title = this.getIntent().getStringExtra("info");
        this.lotteryId = this.getIntent().getStringExtra("id");
        // The handler is created before initViews, so it exists before any publish can start.
        this.initHandler();
        this.initViews();
    }
}
