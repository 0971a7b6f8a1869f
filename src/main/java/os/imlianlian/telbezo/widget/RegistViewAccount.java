/*
 * The account step of registration, filled only when init is handed the RegisterActivity. init
 * inflates the step's layout into this LinearLayout, attaches helper listeners to the phone field
 * and the agreement text, and routes the get-code button to step 4 and the three social login
 * buttons to steps 1, 2 and 3 through the activity's stepClickListener.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.RegisterActivity;

public class RegistViewAccount extends LinearLayout {
	
	/**
	 * Created during construction, before any child views exist; init attaches it to the phone
	 * field.
	 */
	public View.OnFocusChangeListener focusListener = new AccountFocusListener(this);
	public MyEditText phoneEdit;
	public Button getCodeButton;
	public TextView agreementText;
	/**
	 * Becomes true once init has inflated and wired the views.
	 */
	private boolean init;
	RegisterActivity activity;

	public RegistViewAccount(Context context) {
    	super(context);    
            
    }
	
	public RegistViewAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Each call inflates another copy of the layout into this view, so it is meant to run once,
	 * before getPhone or the public view fields are used.
	 */
	public void init(RegisterActivity activity) {
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.include_regist_account, this);
		phoneEdit = (MyEditText) this.findViewById(R.id.phont_edittext);
		getCodeButton = (Button) this.findViewById(R.id.btn_getverfity_code);
		agreementText = (TextView) this.findViewById(R.id.agreement_tv);
		init = true;
		agreementText.setOnClickListener(new AgreementClickListener(this));
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		phoneEdit.setOnFocusChangeListener(focusListener);
		getCodeButton.setOnClickListener(activity.stepClickListener(4));
		findViewById(R.id.btn_login_wechat).setOnClickListener(activity.stepClickListener(1));
		findViewById(R.id.btn_login_qq).setOnClickListener(activity.stepClickListener(2));
		findViewById(R.id.btn_login_sina).setOnClickListener(activity.stepClickListener(3));
	}
	
	public boolean isInit() {
		return init;
	}

	/**
	 * Changes only the flag; it neither removes nor rebuilds the views.
	 */
	public void setInit(boolean init) {
		this.init = init;
	}
	

	/**
	 * Returns null until init has run; otherwise the phone text trimmed of surrounding spaces.
	 */
	public String getPhone() {
		return phoneEdit == null ? null : phoneEdit.getText().toString().trim();
	}

}
