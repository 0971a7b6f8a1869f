/*
 * The optional "address" extra chooses add or edit mode and fills the form; requests go through
 * LoginRegistOperation and every reply becomes a UserAddressEditHandler message whose what is the
 * operation type, or 100000 for an error. Submitting needs a name, a phone that passes
 * isPhoneNumber and a detail line, while qq may be empty; onSaveSuccess hands the form to the
 * caller with RESULT_OK and closes.
 */
package os.imlianlian.telbezo.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import com.a.a.a.lottery.UserAddress;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginRegistOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.widget.CityPicker;
import os.imlianlian.telbezo.widget.SlideSwitch;
import os.imlianlian.telbezo.widget.WheelView;

/**
 * Adds (user.address type 1), modifies (type 2) or deletes (type 3) one delivery address.
 */
public class UserAddressEditActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private EditText nameInput, phoneInput, qqInput, detailInput;
    private SlideSwitch defaultSwitch;
    private CityPicker cityPicker;
    private String initialArea;
    View clearButton;
    Button submitButton;
    /**
     * 1 marks the default address; a new address starts from the field's 0, an edit from the
     * stored value, and save sends it unchanged.
     */
    int isDefault;
    private UserAddress address;
    /**
     * onResult and onMessage only post to it, so the screen's reactions to replies all happen in
     * this handler.
     */
    private Handler handler = new UserAddressEditHandler(this);

    /**
     * All three must pass; thanks to trim(), a name or detail of only spaces fails. Failing input
     * makes the submit click do nothing, with no message.
     */
    final boolean checkInput() {
        return StringUtils.isNotEmpty(nameInput.getText().toString().trim())
                && CommonUtil.isPhoneNumber(phoneInput.getText().toString().trim())
                && StringUtils.isNotEmpty(detailInput.getText().toString().trim());
    }

    /**
     * The comparison uses the picker's text, so picking away and back to the starting area still
     * counts as untouched.
     */
    private String area() {
        String area = cityPicker.getSelectedArea();
        // an address being edited keeps its area until another one is picked
        return address != null && area.equals(initialArea) ? address.getAddress() : area;
    }

    /**
     * Type 1 with operation 1103 adds; type 2 with 1104 edits and also sends the id. Text fields
     * are trimmed and the area comes from area().
     */
    private void save() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", address == null ? 1 : 2);
        map.put("uid", getUid());
        if (address != null) {
            map.put("id", address.getId() + "");
        }
        map.put("name", nameInput.getText().toString().trim());
        map.put("phone", phoneInput.getText().toString().trim());
        map.put("qq", qqInput.getText().toString().trim());
        map.put("address", area());
        map.put("addressDetail", detailInput.getText().toString().trim());
        map.put("isDefault", isDefault);
        new LoginRegistOperation(this, this, address == null ? 1103 : 1104).sendRequest(map);
    }

    /** The saved address goes back to the screen that asked for it. */
    final void onSaveSuccess() {
        Intent data = new Intent();
        data.putExtra("username", nameInput.getText().toString().trim());
        data.putExtra("phone", phoneInput.getText().toString().trim());
        data.putExtra("qq", qqInput.getText().toString().trim());
        // area() is evaluated again, so the caller gets the same area text that save sent.
        data.putExtra("addr", area());
        data.putExtra("addrDetail", detailInput.getText().toString().trim());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onResult(Object obj, Object obj1, Object obj2, int type, int page, int result) {
        // obj, obj1 and obj2 are dropped: only type reaches the handler, so e.g. a finished delete
        // arrives as a bare message 1105.
        handler.sendEmptyMessage(type);
    }

    @Override
    public void onMessage(String message, int result, int type) {
        // Errors become 100000 with the server text in obj, whichever operation failed.
        handler.sendMessage(handler.obtainMessage(100000, message));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_tv:
                finish();
                break;
            case R.id.btn_submit:
                if (checkInput()) {
                    save();
                }
                break;
            // Reached only in edit mode: the delete button gets this listener only when address is
            // set, so address is non-null here.
            case R.id.btn_delete: {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", 3);
                map.put("uid", getUid());
                map.put("id", address.getId() + "");
                new LoginRegistOperation(this, this, 1105).sendRequest(map);
                break;
            }
            case R.id.iv_clear:
                // Clears only the detail field; the clear icon belongs to that input.
                detailInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address_edit);
        // A missing extra gives null and add mode: title "新增收货地址", no delete button, isDefault 0.
        address = (UserAddress) getIntent().getSerializableExtra("address");
        initTitleViews();
        titleText.setText(address == null ? "新增收货地址" : "编辑收货地址");
        titleRightText.setVisibility(View.GONE);
        titleLeftText.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        qqInput = (EditText) findViewById(R.id.et_qq);
        detailInput = (EditText) findViewById(R.id.et_detail);
        clearButton = findViewById(R.id.iv_clear);
        submitButton = (Button) findViewById(R.id.btn_submit);
        defaultSwitch = (SlideSwitch) findViewById(R.id.switch_default);
        cityPicker = new CityPicker(this, (WheelView) findViewById(R.id.wheel_province),
                (WheelView) findViewById(R.id.wheel_city), (WheelView) findViewById(R.id.wheel_district));
        // Read before the form is filled, so it holds the picker's starting selection that area()
        // later compares against.
        initialArea = cityPicker.getSelectedArea();
        View deleteButton = findViewById(R.id.btn_delete);
        if (address != null) {
            nameInput.setText(address.getName());
            phoneInput.setText(address.getPhone());
            qqInput.setText(address.getQq());
            detailInput.setText(address.getAddressDetail());
            // isDefault() returns an int here, 1 meaning default, which also decides the switch.
            isDefault = address.isDefault();
            defaultSwitch.setChecked(isDefault == 1);
            deleteButton.setOnClickListener(this);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // Listeners are attached after the fields are filled, so filling them does not fire the
        // switch or focus handlers.
        defaultSwitch.setOnSwitchChangedListener(new UserAddressSwitchListener(this));
        detailInput.setOnFocusChangeListener(new UserAddressEditFocusListener(this));
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
