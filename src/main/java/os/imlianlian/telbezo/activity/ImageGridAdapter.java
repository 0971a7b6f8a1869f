/*
 * Backs a three-column image picker grid whose optional first cell is a camera tile, followed by
 * image paths. When showCamera is true, every grid position is one past its index in paths, and
 * getPath, getView and getCount all apply the same offset. Selection lives in selectedPaths; each
 * cell checks it to draw its icon and overlay. Each selector gets a fresh ImageCheckClickListener,
 * which can read the package-visible selectLimit and callback.
 */
package os.imlianlian.telbezo.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.ImageLoader;
import os.imlianlian.telbezo.model.SelectCallback;

public class ImageGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List paths;
	/**
	 * Package-visible so the per-cell click listener can change it; as a LinkedList, it keeps
	 * paths in the order they were added.
	 */
	List selectedPaths;
	private RelativeLayout.LayoutParams imageParams;
	private AbsListView.LayoutParams itemParams;
	private FrameLayout.LayoutParams tileParams;
	private ImageLoader imageLoader;
	private int screenWidth = 0;
	private boolean showCamera = true;

	SelectCallback callback;
	int selectLimit = 0;

	public ImageGridAdapter(Context context, int screenWidth) {
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(context);
		// Three equal tiles per row, with 6 pixels subtracted first. For a 1080-pixel screen, each
		// tile is (1080 - 6) / 3 = 358 pixels.
		int iconSize = (this.screenWidth - 6) / 3;
		imageParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		itemParams = new AbsListView.LayoutParams(iconSize, iconSize);
		tileParams = new FrameLayout.LayoutParams(iconSize, iconSize);
		selectedPaths = new LinkedList();
		paths = new ArrayList();
		imageLoader = ImageLoader.getInstance();
	}
	
	public List getSelectedPaths() {
		return this.selectedPaths;
	}
	public void setSelectLimit(int limit) {
		this.selectLimit = limit;
	}	
	/**
	 * Copies the elements into the existing list instead of keeping sp, so later changes to sp do
	 * not affect the grid.
	 */
	public void setSelectedPaths(List sp) {
		this.selectedPaths.clear();
		this.selectedPaths.addAll(sp);
		notifyDataSetChanged();
	}

	/**
	 * showCamera takes the value from the latest call and applies to every path, including paths
	 * added earlier.
	 */
	public void addImages(List paths, boolean showCamera) {
		this.paths.addAll(paths);
		this.showCamera = showCamera;
		notifyDataSetChanged();
	}
	public void setCallback(SelectCallback cb) {
		this.callback = cb;
	}

	public String getPath(int position) {
		// With the camera tile shown, position 3 reads paths index 2, and position 0 returns an
		// empty string instead of reading paths.
		if (showCamera) {
			if (position == 0) {
				return "";
			} else {
				return (String) paths.get(position - 1);
			}
		} else {
			return (String) paths.get(position);
		}
	}

	public boolean isShowCamera() {
		return showCamera;
	}

	/**
	 * Empties both the selection and the image list and reports a count of zero through callback,
	 * so callback must be set before this is called.
	 */
	public void clearSelection() {
		selectedPaths.clear();
		callback.onSelectCountChanged(selectedPaths.size());
		paths.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showCamera ? paths.size() + 1 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemViewHolder holder;
		if (convertView == null) {
			holder = new ImageItemViewHolder();
			convertView = inflater.inflate(R.layout.listitem_select_image, null);
			holder.container = (FrameLayout) convertView.findViewById(R.id.fl_viewgroup);

			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_viewgroup);
			holder.cameraLayout = (LinearLayout) convertView.findViewById(R.id.ll_viewgroup);

			holder.image = (ImageView) convertView.findViewById(R.id.id_item_image);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.id_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ImageItemViewHolder) convertView.getTag();
		}

		// Both layouts' visibility is set on every bind because a recycled cell may have been the
		// camera tile before.
		if (showCamera) {
			if (position == 0) {
				holder.imageLayout.setVisibility(View.GONE);
				holder.cameraLayout.setVisibility(View.VISIBLE);
			} else {
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.cameraLayout.setVisibility(View.GONE);
				imageLoader.loadImage((String) paths.get(position - 1), holder.image);
			}
		} else {
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.cameraLayout.setVisibility(View.GONE);
			imageLoader.loadImage((String) paths.get(position), holder.image);
		}

		// LayoutParams are applied on every bind so that newly inflated and recycled cells keep
		// the computed square size.
		holder.image.setLayoutParams(imageParams);
		holder.container.setLayoutParams(itemParams);
		holder.imageLayout.setLayoutParams(tileParams);
		holder.cameraLayout.setLayoutParams(tileParams);

		ImageView selector = holder.selectIcon;
		ImageView imageView = holder.image;
		String path = getPath(position);
		// A selected cell gets the pressed icon and a semi-transparent black filter. The else
		// branch clears both because the view may be recycled.
		if (selectedPaths.contains(path)) {
			selector.setImageResource(R.drawable.icon_image_choose_press);
			imageView.setColorFilter(Color.parseColor("#77000000"));
		} else {
			selector.setImageResource(R.drawable.icon_image_choose);
			imageView.setColorFilter(null);
		}

		// A new listener on every bind captures the current path and views, so a recycled selector
		// never acts on its previous cell.
		selector.setOnClickListener(new ImageCheckClickListener(this, path, selector, imageView));
		return convertView;
	}
}
