/*
 * Update-prompt dialog. The constructor inflates the shared dialog layout once and keeps its
 * title, message and two buttons. showUpgradeDialog then fills them from a VersionInfo, wires the
 * click listeners, installs the layout as the window content at full width and shows it.
 */
package os.imlianlian.telbezo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.a.a.a.lottery.VersionInfo;
import os.imlianlian.telbezo.R;

public class VersionDialog extends Dialog{
	TextView titleText;
	Context context;
	Button cancelButton;
	Button confirmButton;
	TextView contentText;
	boolean shown;
	View dividerLine;
	private ViewGroup contentView = null;//通过这个设置dialog的内容
	
	public VersionDialog(Context context) {
		super(context,R.style.MyDialogStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the width comes from the setLayout call in
		// showUpgradeDialog.
		contentView= (ViewGroup)inflater.inflate(R.layout.include_comm_dialog, null);
		cancelButton = (Button)contentView.findViewById(R.id.btn_dialog1);
		confirmButton=(Button)contentView.findViewById(R.id.btn_dialog2);
		titleText = (TextView)contentView.findViewById(R.id.dialog_text);
		contentText =(TextView)contentView.findViewById(R.id.content_text);
		dividerLine = contentView.findViewById(R.id.devide_line);
		titleText.getPaint().setFakeBoldText(true);
		confirmButton.getPaint().setFakeBoldText(true);
		shown = false;
		// A touch outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * A requiredUpdate of 0 labels the cancel button as a plain cancel, and any other value labels
	 * it as upgrade later. A null version name or update text falls back to a fixed title or empty
	 * text.
	 */
	public void showUpgradeDialog(View.OnClickListener confirmClickListener,
			VersionInfo info,View.OnClickListener cancelListener,int requiredUpdate) {
		String versionName = info.getVersionName();
		titleText.setText(versionName!=null?versionName:"发现新版本");
		cancelButton.setText(requiredUpdate==0?"取消":"稍后升级");
		confirmButton.setText("立即升级");
		String updateInfo = info.getUpdateInfo();
		contentText.setText(updateInfo!=null?updateInfo:"");
		// When no cancel listener is given, dismissListener handles the cancel button.
		cancelButton.setOnClickListener(cancelListener!=null?cancelListener:dismissListener);
		confirmButton.setOnClickListener(confirmClickListener);
		getWindow().setContentView(contentView);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	    show();
	}
	
	/**
	 * Field initializers run before the constructor body, so this is set before any
	 * showUpgradeDialog call.
	 */
	View.OnClickListener dismissListener = new VersionDialogDismissListener(this);
}
