/*
 * A form for adding a wish with name, reason and link fields. The title's right-hand text acts as
 * the submit control and is enabled only while the trimmed name is non-empty. Submitting sends a
 * WishOperation. Both network callbacks are turned into Messages for LotteryWishAddHandler.
 * onCreate creates that handler after the views, and the null checks drop any callback that comes
 * before it.
 */
package os.imlianlian.telbezo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.WishOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.widget.MyEditText;

public class LotteryWishAddActivity extends BaseActivity implements View.OnClickListener,ResponseListener {


    private Handler handler;
    private MyEditText nameEdit;
    private MyEditText reasonEdit;
    private MyEditText urlEdit;

    private void initViews(){
        initTitleViews();
        titleLeftText.setText("  ");
        titleText.setText("添加心愿清单");
        titleRightText.setText("");
        // Disabled until the name field holds text; the watcher below turns it on and off.
        titleRightText.setEnabled(false);
        titleLeftText.setOnClickListener(this);
        titleRightText.setOnClickListener(this);




        nameEdit = (MyEditText)findViewById(R.id.et_name);
        reasonEdit = (MyEditText)findViewById(R.id.et_reason);
        urlEdit = (MyEditText)findViewById(R.id.et_url);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a name of only spaces keeps submit disabled.
                boolean hasText = !TextUtils.isEmpty(s.toString().trim());
                titleRightText.setEnabled(hasText);
            }
        });
    }


    private void initHandler(){
        handler = new LotteryWishAddHandler(this);
    }

    private void submitWish(){
        WishOperation operation = new WishOperation(this,this, 1714);
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("uid",getUid());
        // All three fields are trimmed; reason and link may be empty, as only the name gates the
        // submit control.
        params.put("title",nameEdit.getText().toString().trim());
        params.put("reason",reasonEdit.getText().toString().trim());
        params.put("linkUrl",urlEdit.getText().toString().trim());
        // A single submission, so 0 is passed where a page would go.
        operation.sendPagedRequest(params,0);
    }

    @Override
    public void onResult(Object original, Object parsedResult, Object anyResult, int callbackType, int requestType, int tag) {
        if(handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = callbackType;
            // Only callbackType and the original response are passed on; requestType and tag are
            // not copied here.
            msg.obj = original;

            handler.sendMessage(msg);
        }
    }

    @Override
    public void onMessage(String errorMsg, int type, int tag) {
        if(handler != null) {
            Message msg = handler.obtainMessage();
            // Errors all use what 100000, with the type and tag carried in arg1 and arg2.
            msg.what = 100000;
            msg.obj = errorMsg;
            msg.arg1 = type;
            msg.arg2 = tag;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            case R.id.title_right_tv:
                // Reached only when the control is enabled, which needs a non-empty name.
                submitWish();
                break;
            case R.id.title_left_tv:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_wish_add);
        initViews();
        initHandler();
    }
}
