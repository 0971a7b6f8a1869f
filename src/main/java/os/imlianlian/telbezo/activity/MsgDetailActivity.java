/*
 * Shows one notice passed in the intent as a serializable LabelCount under "info". The object's
 * name holds a JSON text whose title and content fill the page. Its count selects the icon and how
 * the bottom action is set up: count 1 always shows the action with MsgDetailClickListener, while
 * any other count shows it only when the JSON target is non-zero.
 */
package os.imlianlian.telbezo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.a.a.a.lottery.LabelCount;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.StringUtils;

/**
 * 公告的详情
 *
 */
public class MsgDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView flagImage;//消息标签图
    private TextView messageTitleText;//标题
    private TextView contentText;//内容
    private View bottomView;
    private TextView actionText;
    /**
     * Must be set from the intent before initViews runs, as onCreate does, because initViews reads
     * it at once.
     */
    private LabelCount message;//信息对象

    private void initViews() {
        initTitleViews();
        titleText.setText("");
        titleLeftText.setText("  ");
        titleLeftText.setOnClickListener(this);
        titleRightText.setVisibility(View.GONE);
        flagImage = (ImageView) findViewById(R.id.iv_flag);
        messageTitleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        bottomView = findViewById(R.id.view_bottom1);
        actionText = (TextView) findViewById(R.id.tv_action);

        // Count 1 picks the tip icon; every other value, including 0, picks the system icon.
        if (message.getCount() == 1) {
            flagImage.setImageResource(R.drawable.icon_img_msg_tip);
        } else {
            flagImage.setImageResource(R.drawable.icon_img_msg_sys);
        }

        try {
            // If the name is not valid JSON, the stack trace is printed and the title, content and
            // bottom views keep their layout defaults.
            JSONObject json = new JSONObject(message.getName());
            System.out.println(message.getName());
            String title = json.optString("title", "");
            String content = json.optString("content", "");
            messageTitleText.setText(title);
            contentText.setText(content);

            // Missing keys fall back to 0 or an empty string, so a JSON text without "target"
            // counts as having no jump target.
            int target = json.optInt("target", 0);
            int status = json.optInt("", 0);
            String url = json.optString("url", "");
            String buttonStr = json.optString("button", "");

            // With count 1 the action is shown whatever the target is, and the url and status go
            // to MsgDetailClickListener.
            if (message.getCount() == 1) {
                bottomView.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setText("");
                actionText.setOnClickListener(new MsgDetailClickListener(this, target, url, status));//监听器
            } else if (target != 0) {//有跳转目标页
                //显示按钮
                bottomView.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                // An empty "button" value leaves the action label empty; otherwise the JSON value
                // is shown as the label.
                if (StringUtils.isEmpty(buttonStr)) {
                    actionText.setText("");
                } else {
                    actionText.setText(buttonStr);
                }
                actionText.setOnClickListener(new MsgDetailLinkClickListener(this, target, url,
                        buttonStr, status));
            } else {//没有跳转目标页
                //不显示按钮
                bottomView.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        message = (LabelCount) getIntent().getSerializableExtra("info");
        initViews();
    }
}
