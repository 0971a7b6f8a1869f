/*
 * Edits the nickname: the field starts with the name stored under "username", and the save button
 * trims the input and sends it with the uid as request 1101. Answers are not handled here but
 * posted to handler. onResult sends the request type as the message's what, and onMessage sends
 * what 100000 with the text as obj.
 */
package os.imlianlian.telbezo.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginRegistOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.dialog.StringUtils;

/**
 * Edits the nickname (user.update); the new name goes back as result 1302 with "value".
 */
public class UserInfoNameEditActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    EditText nameInput;
    /**
     * The handler is created with the field, so it exists before any request can answer, and it
     * holds this activity.
     */
    private Handler handler = new UserInfoNameEditHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.title_right_tv:
                String name = nameInput.getText().toString().trim();
                // Blank or whitespace-only input sends nothing and shows nothing, so the screen
                // simply stays open.
                if (StringUtils.isNotEmpty(name)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("uid", getUid());
                    map.put("name", name);
                    new LoginRegistOperation(this, this, 1101).sendRequest(map);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object obj, Object obj1, Object obj2, int type, int page, int result) {
        // Only the type is passed on; obj, page and result are dropped here.
        handler.sendEmptyMessage(type);
    }

    @Override
    public void onMessage(String message, int result, int type) {
        handler.sendMessage(handler.obtainMessage(100000, message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_edit);
        initTitleViews();
        titleText.setText("修改昵称");
        titleRightText.setText("保存");
        titleRightText.setVisibility(View.VISIBLE);
        titleLeftText.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.et_name);
        nameInput.setText(UserPrefs.getUserString(this, "username"));
    }
}
