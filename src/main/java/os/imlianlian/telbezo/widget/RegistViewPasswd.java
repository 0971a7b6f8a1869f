/*
 * The password step of registration: init inflates its layout into this LinearLayout, starts the
 * finish button disabled, watches the password field and routes the finish click to the activity's
 * step 6.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.RegisterActivity;

public class RegistViewPasswd extends LinearLayout {

	public MyEditText passwordEdit;
	Button finishButton;
	private boolean init;
	Context context;

	public RegistViewPasswd(Context context) {
		super(context);
		this.context = context;
	}

	public RegistViewPasswd(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * The finish button starts disabled; the only listener added here that sees edits is the text
	 * watcher on the password field.
	 */
	public void init(RegisterActivity activity) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.include_regist_passwd, this);
		passwordEdit = (MyEditText) this.findViewById(R.id.et_register_passwd);
		finishButton = (Button) this.findViewById(R.id.btn_register_finish);
		finishButton.setEnabled(false);
		passwordEdit.addTextChangedListener(new PasswdTextWatcher(this));
		finishButton.setOnClickListener(activity.stepClickListener(6));
		init = true;
	}


	public boolean isInit() {
		return init;
	}
	
	/**
	 * Has no null guard, so it needs init to have run first; the password comes back trimmed.
	 */
	public String getPasswd() {
		return passwordEdit.getText().toString().trim();
	}

}
