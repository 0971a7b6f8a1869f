/*
 * Builds a bottom share sheet. The constructor inflates the layout and finds the five share
 * targets and the cancel view. setupViews then sets the notice text, makes the window full width,
 * wrap-content height, focusable and dimmed, and attaches the dismiss listeners. What each share
 * target does is left to the caller through setShareClickListener.
 */
package os.imlianlian.telbezo.activity.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import os.imlianlian.telbezo.R;

public class SharePopupWindow extends PopupWindow {

	private Context context;
	View contentView;
	private View wechatLayout;
	private View pyqLayout;
	private View weiboLayout;
	private View qqLayout;
	private View qzoneLayout;
	private View cancelView;

	public SharePopupWindow (Context context, String notice) {
		super(context);
		this.context = context;
		// initViews must run first, because setupViews uses the contentView and cancelView that it
		// assigns.
		initViews();
		setupViews(notice);
	}

	private void initViews() {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.include_comm_share_dialog,
				null);

		wechatLayout = contentView.findViewById(R.id.ll_share_wechat);
		pyqLayout = contentView.findViewById(R.id.ll_share_pyq);
		weiboLayout = contentView.findViewById(R.id.ll_share_weibo);
		qqLayout = contentView.findViewById(R.id.ll_share_qq);
		qzoneLayout = contentView.findViewById(R.id.ll_share_qzone);
		cancelView = contentView.findViewById(R.id.tv_cancel);
	}

	private void setupViews(String notice) {
		((TextView) contentView.findViewById(R.id.tv_notice)).setText(notice);

		this.cancelView.setOnClickListener(new DismissClickListener(this));

		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));

		contentView.setOnTouchListener(new DismissTouchListener(this));

	}

	/**
	 * One listener serves all five targets, so it has to tell them apart by view id; until this is
	 * called the targets have no click listener.
	 */
	public void setShareClickListener (OnClickListener listener) {
		wechatLayout.setOnClickListener(listener);
		pyqLayout.setOnClickListener(listener);
		weiboLayout.setOnClickListener(listener);
		qqLayout.setOnClickListener(listener);
		qzoneLayout.setOnClickListener(listener);
	}
}
