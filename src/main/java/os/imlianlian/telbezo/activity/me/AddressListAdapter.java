/*
 * List adapter for the user's saved addresses that also sends the delete and set-default requests
 * for its rows. Each row gets new click listeners that call back into the adapter. Delete goes
 * through a confirm dialog, and set-default goes straight to a LoginRegistOperation with this
 * adapter as its ResponseListener. Server replies arrive in onResult or onMessage, are wrapped as
 * Messages and sent to AddressListAdapterHandler. That handler tells the AddressChangeListener,
 * which must reload the list, because the adapter never changes items after a request.
 */
package os.imlianlian.telbezo.activity.me;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.UserAddress;
import com.telbezo.operation.LoginRegistOperation;
import com.app.client.core.prefs.UserPrefs;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.callback.AddressChangeListener;
import os.imlianlian.telbezo.widget.CommDialog;

public class AddressListAdapter extends BaseAdapter implements ResponseListener {
    /**
     * Package-visible so the row listeners can use this Activity to start the editor and to build
     * requests.
     */
    Activity context;
    /**
     * Created on first use and reused for every later delete prompt; DeleteConfirmListener and
     * DeleteCancelListener dismiss this same instance.
     */
    CommDialog dialog;
    private Handler handler;
    /**
     * May be null; the handler then drops the remove and change notices without any error.
     */
    AddressChangeListener listener;
    private LayoutInflater inflater;
    /**
     * Holds UserAddress objects only, because getAddress casts every element to that type; it
     * fills only through appendAddresses and empties only through clear.
     */
    private List items;
    /**
     * Passed through unchanged to the editor as the "other_msg" extra.
     */
    boolean otherMsg;

    public AddressListAdapter(Activity activity, boolean otherMsg) {
        this.inflater = LayoutInflater.from(activity);
        this.items = new ArrayList();
        this.context = activity;
        this.otherMsg = otherMsg;
        initHandler();
    }

    private void initHandler() {
        // Handler is built with the no-argument constructor, so it is bound to the Looper of the
        // thread that creates the adapter, and listener callbacks run there whatever thread the
        // reply came from.
        this.handler = new AddressListAdapterHandler(this);
    }

    final void showDeleteDialog(int position) {
        if (this.dialog == null) {
            this.dialog = new CommDialog(this.context);
        }
        // Each prompt gets a new confirm listener holding this position, so the shared dialog
        // always deletes the row the user tapped last.
        this.dialog.showWithLabels(new DeleteConfirmListener(this, position), "", new DeleteCancelListener(this), "", "", "");
    }

    // type 3 removes the address
    final void deleteAddress(int position) {
        // Tag 1105 comes back as the Message code in onResult, which is how the handler knows this
        // was a delete.
        LoginRegistOperation operation = new LoginRegistOperation(this.context, this, 1105);
        Map hashMap = new HashMap();
        hashMap.put("type", Integer.valueOf(3));
        hashMap.put("uid", UserPrefs.getUserString(this.context, "Uid"));
        // The server id is sent as a string by adding an empty string to it; items itself is left
        // unchanged, so the row stays until the list is reloaded.
        hashMap.put("id", ((UserAddress) this.items.get(position)).getId() + "");
        operation.sendRequest(hashMap);
    }

    public UserAddress getAddress(int i) {
        return (UserAddress) this.items.get(i);
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onResult(Object obj, Object obj1, Object obj2, int type, int page, int result) {
        // Keeps only the request tag and the payload; the other four arguments are dropped.
        Message message = new Message();
        message.what = type;
        message.obj = obj;
        this.handler.sendMessage(message);
    }

    @Override
    public void onMessage(String errorMsg, int result, int type) {
        Message message = new Message();
        // Errors share code 100000 in every handler here, and the handler shows the text as a
        // toast.
        message.what = 100000;
        message.obj = errorMsg;
        this.handler.sendMessage(message);
    }

    /**
     * Appends rather than replaces, so paging calls this once per page; UserAddressHandler calls
     * clear first when it wants to replace the list.
     */
    public void appendAddresses(List list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(AddressChangeListener addressChangeListener) {
        this.listener = addressChangeListener;
        // Redraws the rows even though no data changed; the rows do not depend on the listener.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getAddress(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index itself, so click listeners that get an id can pass it straight to
        // getAddress.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AddressViewHolder addressViewHolder;
        // Views are looked up once per inflated row and cached in the tag, so recycled rows skip
        // findViewById.
        if (view == null) {
            view = this.inflater.inflate(R.layout.listitem_user_address, null);
            addressViewHolder = new AddressViewHolder(this);
            addressViewHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
            addressViewHolder.phoneText = (TextView) view.findViewById(R.id.tv_phone);
            addressViewHolder.addressText = (TextView) view.findViewById(R.id.tv_address);
            addressViewHolder.qqText = (TextView) view.findViewById(R.id.tv_qq);
            addressViewHolder.defaultText = (TextView) view.findViewById(R.id.tv_is_default);
            addressViewHolder.editText = (TextView) view.findViewById(R.id.tv_edit);
            addressViewHolder.deleteText = (TextView) view.findViewById(R.id.tv_delete);
            addressViewHolder.dividerView = view.findViewById(R.id.view_div);
            view.setTag(addressViewHolder);
        } else {
            addressViewHolder = (AddressViewHolder) view.getTag();
        }
        UserAddress address = getAddress(i);
        // Area and detail are joined with no separator; the leading empty string keeps a null part
        // from throwing and shows it as the text "null".
        addressViewHolder.addressText.setText("" + address.getAddress() + address.getAddressDetail());
        addressViewHolder.nameText.setText("" + address.getName());
        addressViewHolder.phoneText.setText("" + address.getPhone());
        // A missing QQ number or the value "0" both show as blank.
        if (StringUtils.isEmpty(address.getQq()) || address.getQq().equals("0")) {
            addressViewHolder.qqText.setText("");
        } else {
            addressViewHolder.qqText.setText("" + address.getQq());
        }
        // Only the value 1 counts as default; any other value shows the unselected icon.
        if (address.isDefault() == 1) {
            addressViewHolder.defaultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_btn_selected, 0, 0, 0);
        } else {
            addressViewHolder.defaultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_btn_unselect, 0, 0, 0);
        }
        // Listeners are set again on every bind because recycled views would otherwise keep the
        // position of the row they showed before.
        addressViewHolder.defaultText.setOnClickListener(new AddressSetDefaultListener(this, i));
        addressViewHolder.deleteText.setOnClickListener(new AddressDeleteListener(this, i));
        addressViewHolder.editText.setOnClickListener(new AddressEditListener(this, i));
        // Hides the divider under the last row only: with 3 items, rows 0 and 1 show it and row 2
        // hides it.
        if (i != getCount() - 1) {
            addressViewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            addressViewHolder.dividerView.setVisibility(View.GONE);
        }
        return view;
    }
}
