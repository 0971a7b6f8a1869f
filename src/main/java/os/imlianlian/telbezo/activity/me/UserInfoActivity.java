/*
 * Shows the logged-in user's nickname, uid and avatar as stored in UserPrefs, and lets the user
 * change the nickname and the avatar. The head row opens a two-item picker whose choices go to
 * UserInfoItemClickListener, and the name row starts UserInfoNameEditActivity for a result.
 * onActivityResult puts a returned name straight into prefs and the view, and passes every other
 * result to imgHandler. Once imgHandler reports an upload, the new url is kept in headUrl and sent
 * to the server. onResult then stores headUrl, broadcasts the change and redraws the avatar, so
 * headUrl must be set before that request goes out.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.app.client.core.prefs.UserPrefs;
import com.image.cache.core.ImageLoader;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginRegistOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.image.ImgHandler;
import os.imlianlian.telbezo.widget.CommListviewDialog;

/**
 * The user's own profile: the avatar (picked or taken, uploaded, then user.update) and the
 * nickname (edited in UserInfoNameEditActivity).
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    ImgHandler imgHandler;
    CommListviewDialog actionDialog;
    private ImageView avatarView;
    private TextView nameText;
    private String headUrl;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.rl_head:
                // The dialog is built on the first tap and reused after that, while its click
                // listener is set again on every tap.
                if (actionDialog == null) {
                    actionDialog = new CommListviewDialog(this);
                }
                actionDialog.showList(new String[] { "从相册选择", "拍照" }, R.string.add_photo);
                actionDialog.setItemClickListener(new UserInfoItemClickListener(this));
                break;
            case R.id.rl_name:
                startActivityForResult(new Intent(this, UserInfoNameEditActivity.class), 1302);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name edit is recognised by result code 1302, not by request code, and returning here
        // keeps imgHandler from seeing that result.
        if (resultCode == 1302 && data != null) {
            String name = data.getStringExtra("value");
            UserPrefs.saveUserString(this, "username", name);
            // Screens registered for this action reload the user's details once the name has been
            // saved locally.
            sendBroadcast(new Intent("com.imlianlian.userinfo.change.success"));
            nameText.setText(name);
            return;
        }
        // While imgHandler is null, results other than the name are ignored; a return of 1 means
        // the picture came back uploaded.
        if (imgHandler != null && imgHandler.handleActivityResult(requestCode, resultCode, data) == 1) {
            // uploaded: the new head's url becomes the profile's
            JSONObject json = imgHandler.parseJsonExtra(data);
            if (json != null) {
                headUrl = json.optString("url");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uid", getUid());
                map.put("head", headUrl);
                // The head is sent as request 1102 with this activity as listener, so the answer
                // arrives in onResult or onMessage.
                new LoginRegistOperation(this, this, 1102).sendRequest(map);
            }
        }
    }

    @Override
    public void onResult(Object obj, Object obj1, Object obj2, int type, int page, int result) {
        // Every onResult call stores headUrl, whatever result or type it carries; the work is
        // posted to the UI thread because it touches avatarView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserPrefs.saveUserString(UserInfoActivity.this, "Head", headUrl);
                sendBroadcast(new Intent("com.imlianlian.userinfo.change.success"));
                ImageLoader.getInstance(UserInfoActivity.this).displayImage(headUrl, avatarView, R.drawable.img_default);
            }
        });
    }

    @Override
    public void onMessage(final String message, int result, int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TelbeZoApplication.getInstance().showToast(message);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initTitleViews();
        titleText.setText("个人资料");
        titleRightText.setVisibility(View.GONE);
        titleLeftText.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.head_img);
        nameText = (TextView) findViewById(R.id.tv_username);
        nameText.setText(UserPrefs.getUserString(this, "username"));
        ((TextView) findViewById(R.id.tv_uid)).setText(getUid());
        ImageLoader.getInstance(this).displayImage(UserPrefs.getUserString(this, "Head"), avatarView, R.drawable.img_default);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
    }
}
