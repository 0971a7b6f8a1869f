/*
 * Lets the user write feedback text with an optional picture and submit it either as new feedback
 * or, when the launching intent carries an "id" extra, as a reply to that feedback. onCreate reads
 * the extra into parentId, sets up the image chooser and views, and creates the handler. Picking a
 * picture goes through the list dialog and returns in onActivityResult, which previews the
 * compressed file and sets hasImage. On submit, a loading message is shown, and then either an
 * image upload runs with a callback object, or FeedbackOperation is called directly. Results come
 * back through onResult and onMessage, which only post messages to FeedbackAddHandler.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.Feedback;
import com.a.a.a.lottery.UploadType;
import com.telbezo.operation.FeedbackOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.BitmapUtils;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.image.ImgHandler;
import os.imlianlian.telbezo.widget.CommListviewDialog;

/**
 * 提交反馈界面
 */
public class FeedbackAddActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    EditText feedbackEditText;
    private ImageView pictureView, addPictureView;
    private FrameLayout imageLayout;
    private ImageView deleteImageView;
    /**
     * True only after a compressed local picture was decoded and previewed; on submit it decides
     * between uploading first and sending straight away.
     */
    private boolean hasImage;
    ImgHandler imageChooser;
    /**
     * Passed as the image URL of the request, so it stays null unless set elsewhere; deleting the
     * picture resets it to null.
     */
    String pictureUrl = null;
    /**
     * -1 means a new feedback; any other value is the id of the feedback being replied to, read
     * from the intent's "id" extra.
     */
    private int parentId = -1;
    AdapterView.OnItemClickListener itemClickListener = new FeedbackAddItemClickListener(this);
    private Resources resources;

    Handler handler;
    CommListviewDialog listDialog;

    private void initViews() {
        initTitleViews();
        feedbackEditText = (EditText) findViewById(R.id.feedback_et);
        pictureView = (ImageView) findViewById(R.id.imageview);
        addPictureView = (ImageView) findViewById(R.id.add_picture_img);
        imageLayout = (FrameLayout) findViewById(R.id.image_fl);
        deleteImageView = (ImageView) findViewById(R.id.img_delete);
    }

    /**
     * Request type 1502 marks a new-feedback submission, and onResult passes it on to the handler
     * as the message code.
     */
    void submitFeedback(String url) {
        new FeedbackOperation(getApplicationContext(), this, 1502).submitFeedback(buildFeedback(url));
    }

    /**
     * Payload: the uid stored in user prefs under "Uid", the current text, the given image URL
     * (may be null), and a type fixed at 1.
     */
    private Feedback buildFeedback(String url) {
        Feedback feedback = new Feedback();
        feedback.setUid(UserPrefs.getUserString(getApplicationContext(), "Uid"));
        feedback.setContent(feedbackEditText.getText().toString());
        feedback.setImgUrl2(url);
        feedback.setType(1);
        return feedback;
    }

    private void setListeners() {
        titleLeftText.setText("  ");
        titleRightText.setText(R.string.submit);
        titleRightText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.submit_feedback);
        // Submit starts disabled; the text watcher and the delete-picture branch change its
        // enabled state.
        titleRightText.setEnabled(false);
        titleLeftText.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        addPictureView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        feedbackEditText.addTextChangedListener(new FeedbackTextWatcher(this));
        CommonUtil.showKeyboardDelayed(this, feedbackEditText);
    }


    private void initHandler() {
        handler = new FeedbackAddHandler(this);
    }

    /**
     * 回复
     */
    final void submitReply() {
        // Uses request type 1503 and reads the pictureUrl field rather than taking a URL argument;
        // parentId names the feedback being answered.
        new FeedbackOperation(getApplicationContext(), this, 1503).submitReply(buildFeedback(pictureUrl), parentId);
    }

    @Override
    public void onResult(Object source, Object otherMsg, Object other2Msg, int type, int page, int result) {
        // Only the request type (1502 or 1503) reaches the handler; source, page and result are
        // dropped.
        handler.sendEmptyMessage(type);
    }

    @Override
    public void onMessage(String error, int result, int type) {
        Message message = new Message();
        // 100000 sets error messages apart from request-type codes; arg1 records which request
        // failed and obj holds the error text.
        message.what = 100000;
        message.obj = error;
        message.arg1 = type;
        handler.sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 means the picture is too small and code 11 means a local picture is ready; any
        // other code leaves the screen unchanged.
        int result = imageChooser.handleActivityResult(requestCode, resultCode, data);
        if (result == 2) {//图片太小
            TelbeZoApplication.getInstance().showToast("图片太小，无法上传");
        } else if (result == 11) {//本地图片获取成功
            File file = new File(imageChooser.getSmallCompressPath());
            if (file.exists()) {
                Bitmap bitmap = CommonUtil.loadBitmap(file.getAbsolutePath());
                if (bitmap != null) {
                    hasImage = true;
                    imageLayout.setVisibility(View.VISIBLE);
                    addPictureView.setVisibility(View.GONE);
                    pictureView.setImageBitmap(bitmap);
                } else {
                    // If the compressed file cannot be decoded, it is removed and hasImage stays
                    // false, so submit will not try to upload it.
                    file.delete();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_tv://返回
                finish();
                break;
            case R.id.title_right_tv://提交反馈or回复
                showError(R.string.loading_data, "正在加载数据，请稍后...");
                // Four paths: feedback or reply, each with or without an image upload first.
                if (parentId == -1) {//提交反馈
                    if (hasImage) {//上传图片
                        imageChooser.uploadCompressed(this, new FeedbackImageUploadCallback(this));//图片上传回调
                    } else {
                        submitFeedback(pictureUrl);
                    }
                } else {//回复
                    if (hasImage) {//上传图片
                        imageChooser.uploadCompressed(this, new ImageUploadCallback(this));//图片上传回调
                    } else {
                        submitReply();
                    }
                }
                break;
            case R.id.add_picture_img://添加图片按钮
                // The dialog is created once and reused; its item listener is set again on every
                // open.
                if (listDialog == null) {
                    listDialog = new CommListviewDialog(this);
                }
                listDialog.showList(resources.getStringArray(R.array.add_photo_type), R.string.add_photo);
                listDialog.setItemClickListener(itemClickListener);
                break;
            case R.id.img_delete:
                imageLayout.setVisibility(View.GONE);
                addPictureView.setVisibility(View.VISIBLE);
                pictureUrl = null;
                hasImage = false;
                // After the picture is removed, submit is disabled only when the trimmed text is
                // empty.
                if (feedbackEditText.getText().toString().trim().equals("")) {
                    titleRightText.setEnabled(false);
                }
                break;
            case R.id.image_fl:
                if (CommonUtil.isNotEmpty(imageChooser.getSmallCompressPath())) {
                    Intent intent = new Intent(this, SquareImageActivity.class);
                    // The full-size path is the compressed path with "small-" removed, e.g.
                    // ".../small-a.jpg" becomes ".../a.jpg"; "local" marks it as a file on disk.
                    intent.putExtra("url", imageChooser.getSmallCompressPath().replace("small-", ""));
                    intent.putExtra("small_url", imageChooser.getSmallCompressPath());
                    intent.putExtra("local", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);
        parentId = getIntent().getIntExtra("id", -1);
        imageChooser = new ImgHandler(this, UploadType.feedback);
        // Compression is switched on here, so later results and uploads use the compressed "small"
        // file.
        imageChooser.setCompressMode(true, UploadType.feedback);
        resources = getResources();
        initViews();
        setListeners();
        // The handler must exist before any request returns, because onResult and onMessage
        // dereference it without a null check.
        initHandler();
    }

    @Override
    protected void onDestroy() {
        // Clears queued messages so none is delivered after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
