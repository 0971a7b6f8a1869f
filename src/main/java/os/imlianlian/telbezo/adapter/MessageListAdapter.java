/*
 * Backs the message centre list with Message2 rows: setItems swaps in a list, updateState changes
 * a read state by id, and getView draws each row. The label comes from the row's position, the
 * text from the body's JSON title when there is one, and the unread mark from state 1.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.a.a.a.lottery.Message2;
import os.imlianlian.telbezo.R;

/**
 * The message centre's three rows: notice, event and win, each with its newest message.
 */
public class MessageListAdapter extends BaseAdapter {

    private static final int[] NAMES = { R.string.msg_notice, R.string.msg_event, R.string.msg_win };

    private List<Message2> items = new ArrayList<Message2>();
    private LayoutInflater inflater;

    public MessageListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Message2> list) {
        // The given list itself is kept, not copied, and it must not be null since getCount reads
        // its size.
        items = list;
        notifyDataSetChanged();
    }

    public Message2 getMessage(int index) {
        return items.get(index);
    }

    /**
     * Marks the message with this id read (0) or unread (1).
     */
    public void updateState(int state, long id) {
        // Every message with that id is changed, and the list is redrawn even when none matches.
        for (Message2 message : items) {
            if (message.getId() == id) {
                message.setState(state);
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getMessage(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_message, null);
        }
        // The label depends only on position: rows 0, 1 and 2 get notice, event and win, and
        // position 3 would wrap back to notice.
        Message2 message = getMessage(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(NAMES[position % NAMES.length]);
        String title = message.getBody();
        try {
            // A JSON body without "title" keeps the whole body as its text, while a body such as
            // {"title":"Prize"} shows Prize.
            title = new JSONObject(message.getBody()).optString("title", title);
        } catch (Exception e) {
            // a plain-text body is shown as it is
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(title);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(message.getTime());
        convertView.findViewById(R.id.iv_unread).setVisibility(message.getState() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
