/*
 * Shows participation records in a grid inside a full-screen popup. The constructor inflates the
 * layout and wires up the adapter, the OK button and an outside-touch listener. showRecords then
 * fills in the count notice and hands the list to RecordsAdapter. width is used only to size the
 * grid when the list is long.
 */
package os.imlianlian.telbezo.activity.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class RecordsPopupWindow extends PopupWindow implements
		OnClickListener {

	private Context context;

	View view;

	private GridView gridView;

	private RecordsAdapter adapter;

	private int width;

	private TextView noticeText;

	public RecordsPopupWindow (Context context, int width) {
		this.context = context;
		this.width = width;
		initViews();
	}

	private void initViews() {
		LayoutInflater mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.layout_show_lottery_records, null);

		this.adapter = new RecordsAdapter(this, context);

		this.noticeText = (TextView) this.view.findViewById(R.id.tv_notice);

		gridView = (GridView) this.view.findViewById(R.id.gridview);
		gridView.setAdapter(adapter);

		view.findViewById(R.id.tv_ok).setOnClickListener(this);

		this.setContentView(view);
		// Filling the screen makes the dimmed area part of the popup, which lets
		// RecordsTouchListener dismiss on taps outside ll_bottom. Being focusable lets the popup
		// take key input.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x75000000));
		view.setOnTouchListener(new RecordsTouchListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			dismiss();
			break;
		}
	}

	@SuppressWarnings("rawtypes")
	public void showRecords (List records) {
		this.noticeText.setText(Html.fromHtml("参与"
				+ "<font color=\"#d63b3c\"> " + records.size() + "</font>"
				+ "人次"));
		// With more than 40 records the grid gets a fixed height of 200 dp at the given width, so
		// 41 records scroll inside it while 40 or fewer keep the layout's own size.
		if (records.size() > 40) {
			LayoutParams params = new LayoutParams(width,
					CommonUtil.dpToPx(context, 200.0F));
			gridView.setLayoutParams(params);
		}
		adapter.setRecords(records);
	}

}
