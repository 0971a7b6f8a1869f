/*
 * Feeds a grid of picked photos, given as strings handed to PhotoLoader, plus an add-picture tile.
 * While fewer than six photos are held, the grid shows one extra cell for the tile; from six on,
 * it shows six cells. Every cell is square, one sixth of the width left after fixed padding.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.PhotoLoader;

public class PhotoGridAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams itemLayoutParams;
    private PhotoLoader imageLoader;

    public PhotoGridAdapter(Context context, int width) {
        // Removes 12dp and 32dp of padding: at 1080px wide and density 3, 1080 - 36 - 96 = 948, so
        // each cell is 948 / 6 = 158px square.
        width = width - CommonUtil.dpToPx(context, 12.0F) - CommonUtil.dpToPx(context, 32.0F);

        itemLayoutParams = new LinearLayout.LayoutParams(width / 6, width / 6);
        inflater = LayoutInflater.from(context);
        imageLoader = PhotoLoader.getInstance();
        items = new ArrayList();
    }

    /**
     * 获取图片数据URL
     */
    public List getItems() {
        return items;
    }

    /**
     * 添加图片数据信息
     */
    public void addItems(List list, boolean isRefresh) {
        // A refresh replaces the items; otherwise the list grows, and only getCount limits what is
        // shown.
        if (isRefresh) {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取当前图片总数
     */
    public int getImageCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        // 0 photos give 1 cell (the tile alone), 3 give 4, and 6 give 6.
        if (items.size() < 6) {
            return items.size() + 1;
        } else {
            return 6;
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.listitem_show_create_img, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_show_img);
        imageView.setLayoutParams(itemLayoutParams);
        if (items.size() == 6) {
            imageLoader.displayImage((String) items.get(i), imageView);
        } else if (getImageCount() == 1) {
            if (i == 0) {
                imageLoader.displayImage((String) items.get(i), imageView);
            } else {
                imageView.setImageResource(R.drawable.btn_add_picture_diary);
            }
        } else {
            // The last cell is the tile: with 3 photos, cells 0 to 2 show photos and cell 3 shows
            // the tile.
            if (i == getCount() - 1) {
                imageView.setImageResource(R.drawable.btn_add_picture_diary);
            } else {
                imageLoader.displayImage((String) items.get(i), imageView);
            }
        }
        return view;
    }
}
