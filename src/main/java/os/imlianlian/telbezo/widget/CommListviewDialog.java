/*
 * Shows a titled single-choice list in a dialog whose layout is inflated once; the finish button
 * closes it through CommListDismissListener. Item clicks go to whatever listener
 * setItemClickListener installed. showList creates the adapter on first use and afterwards swaps
 * its items and notifies it, so the ListView keeps a single adapter instance.
 */
package os.imlianlian.telbezo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import os.imlianlian.telbezo.R;

/**
 * 通用列表单选弹出框
 */
public class CommListviewDialog extends Dialog {
   
	Button finishButton;
    TextView titleText;
    Context context;
    ListView listView;

    ListDialogAdapter adapter;
    // 底层View
    private ViewGroup contentView = null;
   
    // 关闭Dialog的监听器
    View.OnClickListener cancelListener = new CommListDismissListener(this);
    
	public CommListviewDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		contentView = (ViewGroup) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.include_radio_list_dialog, null);
		
		finishButton = (Button) contentView.findViewById(R.id.btn_finish);
		listView = (ListView) contentView.findViewById(R.id.listview);
		titleText = (TextView) contentView.findViewById(R.id.dialog_text);
		
		finishButton.setOnClickListener(cancelListener);
	}

	
	public void setItemClickListener(AdapterView.OnItemClickListener listener) { 
		listView.setOnItemClickListener(listener);
	}


	/**
	 * title is a string resource id passed to setText(int), not a literal string.
	 */
	public void showList(String[] listItems, int title) {
		if (adapter == null) {
			adapter = new ListDialogAdapter(this, listItems);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(listItems);
			adapter.notifyDataSetChanged();
		}
		
		titleText.setText(title);
		getWindow().setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		show();
	}
	
}
