/*
 * Backs an album picker list: addAlbums appends AlbumInfo entries and refreshes the list, and
 * getView binds each one to a recycled row showing its cover image, name, image count and a check
 * mark. The check mark appears only on the row whose directory equals selectedPath. selectedPath
 * starts empty, so a row is marked only when its directory string matches exactly. Covers load
 * through the shared ImageLoader instance and are forced to one fixed square size computed from 74
 * dp.
 */
package os.imlianlian.telbezo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.ImageLoader;
import os.imlianlian.telbezo.model.AlbumInfo;

public class AlbumAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Raw list that must hold AlbumInfo objects, because getAlbum casts every element it reads.
	 */
	private List albums;
	private FrameLayout.LayoutParams imageParams;
	private String selectedPath = "";

	public AlbumAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		albums = new ArrayList();
		imageLoader = ImageLoader.getInstance();
		// The size is converted from dp to pixels once, and every row reuses the same LayoutParams
		// object built from it.
		int iconSize = CommonUtil.dpToPx(context, 74.0F);
		imageParams = new FrameLayout.LayoutParams(iconSize, iconSize);
	}

	public AlbumInfo getAlbum(int position) {
		return (AlbumInfo) albums.get(position);
	}

	/**
	 * Appends rather than replaces, so passing the same list twice shows each album twice.
	 */
	public void addAlbums(List albums) {
		this.albums.addAll(albums);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return getAlbum(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored as the view's tag.
		if (convertView == null) {
			holder = new AlbumViewHolder();
			convertView = inflater.inflate(R.layout.listitem_select_album, null);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_albmu_name);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_albmu_count);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_isselect);
			holder.imageContainer = (FrameLayout) convertView.findViewById(R.id.fl_album_img);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		AlbumInfo album = getAlbum(position);
		// Visibility is set in both branches because a recycled row may still show the mark from
		// an earlier album.
		if(selectedPath.equals(album.getDir())) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}
		imageLoader.loadImage(album.getFirstImagePath(), holder.coverImage);
		holder.coverImage.setLayoutParams(imageParams);
		holder.nameText.setText(album.getName());
		holder.countText.setText(album.getImageCount() + "张");
		return convertView;
	}
}
