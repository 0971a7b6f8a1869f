/*
 * Reuses the preview layout to page through image paths with a delete button instead of selection:
 * the bottom bar is hidden and the title icon opens a confirm dialog. A confirmed delete removes
 * the page at currentIndex, which onPageSelected keeps up to date. The remaining list goes back
 * with RESULT_OK under talk_image_select_with_delete when the left title button is pressed or when
 * the last image is deleted.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.widget.CommDialog;

public class TalkImageViewWithDeleteActivity extends BaseActivity implements
		View.OnClickListener {

	private List imageList;
	private ViewPager viewPager;
	TalkImageViewAdapter adapter;

	TextView titleView;

	private ImageView deleteView;

	private int showIndex = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sct_img_finish:
			break;
		case R.id.tv_title_left:
			Intent intent = new Intent();
			intent.putExtra("talk_image_select_with_delete",
					(Serializable) adapter.getItems());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.iv_title_choose:
			showDeleteDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_image_view);
		imageList = (List) getIntent().getSerializableExtra(
				"talk_image_show_list");
		showIndex = getIntent().getIntExtra("talk_image_show_index", 0);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(showIndex + 1 + "/" + imageList.size());

		findViewById(R.id.tv_sct_img_finish).setOnClickListener(this);

		findViewById(R.id.tv_title_left).setOnClickListener(this);

		deleteView = (ImageView) findViewById(R.id.iv_title_choose);
		deleteView.setOnClickListener(this);

		deleteView.setImageResource(R.drawable.icon_talk_delete);

		findViewById(R.id.id_bottom_ly).setVisibility(View.GONE);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// Uses the adapter's count rather than imageList, so the total reflects deletions.
				titleView.setText((position + 1) + "/" + adapter.getCount());

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		adapter = new TalkImageViewAdapter(this);
		viewPager.setAdapter(adapter);
		adapter.addItems(imageList);
		viewPager.setCurrentItem(showIndex);
	}

	CommDialog dialog;
	/**
	 * Starts at 0 and is changed only by onPageSelected; deleteCurrentItem removes this index.
	 */
	int currentIndex = 0;

	private void showDeleteDialog() {
		// Created on first use and reused for later deletes.
		if (dialog == null) {
			dialog = new CommDialog(this);
		}

		// The delete button (right) deletes the photo; cancel (left, no listener) only closes.
		dialog.showAdaptive(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteCurrentItem();
			}
		}, null, getString(R.string.delete_picture_tip),
				getString(R.string.delete), null, getString(R.string.cancel));

	}

	final void deleteCurrentItem() {

		adapter.removeItem(currentIndex);
		// The title keeps currentIndex. For example, deleting page 3 of 5 shows 3/4 for the image
		// that moved into that slot.
		titleView.setText((currentIndex + 1) + "/" + adapter.getCount());

		// When the last image is deleted, the now empty list is returned and the screen closes.
		if (adapter.getCount() == 0) {// 删除最后一张图片
			findViewById(R.id.iv_title_choose).setEnabled(true);
			Intent intent = new Intent();
			intent.putExtra("talk_image_select_with_delete",
					(Serializable) adapter.getItems());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
