/*
 * Pages through image paths and lets the user mark photos up to a total of six, counting
 * hadSelectCount photos already chosen elsewhere. The selection list from the intent is edited in
 * place, with the choose icon and counter kept in step. Every exit returns that list under
 * talk_image_select_from_preview: the finish button gives RESULT_OK, while the left title button
 * and the back key give RESULT_CANCELED. The current page's path comes from the adapter's
 * getCurrentItem.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;

public class TalkImageViewActivity extends BaseActivity implements View.OnClickListener {

	List imageList, selectedList;
	private ViewPager viewPager;
	TalkImageViewAdapter adapter;

	ImageView chooseIcon;
	TextView countView, titleView;

	/**
	 * hadSelectCount is the number of photos picked before this screen, and it counts against the
	 * limit of six.
	 */
	private int showIndex = 0, hadSelectCount;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sct_img_finish:
			Intent finishIntent = new Intent();
			finishIntent.putExtra("talk_image_select_from_preview",
					(Serializable) selectedList);
			setResult(Activity.RESULT_OK, finishIntent);
			finish();
			break;
		case R.id.tv_title_left:
			Intent cancelIntent = new Intent();
			cancelIntent.putExtra("talk_image_select_from_preview",
					(Serializable) selectedList);
			setResult(Activity.RESULT_CANCELED, cancelIntent);
			finish();
			break;
		case R.id.iv_title_choose:
			// Toggles the current image. Throughout this class icon_talk_choose_58 marks a
			// selected image and icon_talk_choose_press_58 an unselected one.
			if (selectedList.contains(adapter.getCurrentItem())) {
				selectedList.remove(adapter.getCurrentItem());

				chooseIcon
						.setImageResource(R.drawable.icon_talk_choose_press_58);
			} else {

				// Example: with hadSelectCount 2 and 4 items in selectedList the total is 6, so
				// the add is refused with a toast saying at most 4 (6 - 2). The break skips the
				// counter update.
				if (selectedList.size() + hadSelectCount >= 6) {

					if (hadSelectCount == 0) {
						TelbeZoApplication.getInstance().showToast("最多选择6张");
					} else {
						TelbeZoApplication.getInstance().showToast(
								"最多选择" + (6 - hadSelectCount) + "张");
					}
					break;
				} else {
					selectedList.add(adapter.getCurrentItem());
					chooseIcon.setImageResource(R.drawable.icon_talk_choose_58);
				}

			}
			countView.setText("" + selectedList.size());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_image_view);

		imageList = (List) getIntent().getSerializableExtra(
				"talk_image_show_list");

		selectedList = (List) getIntent().getSerializableExtra(
				"talk_image_show_list_select");

		showIndex = getIntent().getIntExtra("talk_image_show_index", 0);
		hadSelectCount = getIntent().getIntExtra("talk_image_show_had_select",
				0);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		titleView = (TextView) findViewById(R.id.tv_title);
		// Numeric addition runs before string concatenation, so showIndex 2 with five images shows
		// 3/5.
		titleView.setText(showIndex + 1 + "/" + imageList.size());

		findViewById(R.id.tv_sct_img_finish).setOnClickListener(this);
		countView = (TextView) findViewById(R.id.tv_sct_total_count);
		countView.setText("" + selectedList.size());

		findViewById(R.id.tv_title_left).setOnClickListener(this);

		chooseIcon = (ImageView) findViewById(R.id.iv_title_choose);
		chooseIcon.setOnClickListener(this);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				titleView.setText((position + 1) + "/" + imageList.size());

				if (selectedList.contains(adapter.getCurrentItem())) {
					chooseIcon
							.setImageResource(R.drawable.icon_talk_choose_58);
				} else {
					chooseIcon
							.setImageResource(R.drawable.icon_talk_choose_press_58);
				}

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

		// Reads imageList directly because the adapter's currentItem stays null until
		// setPrimaryItem first runs.
		if (selectedList.contains(imageList.get(showIndex))) {
			chooseIcon.setImageResource(R.drawable.icon_talk_choose_58);
		} else {
			chooseIcon.setImageResource(R.drawable.icon_talk_choose_press_58);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_CANCELED together with the current selection, then still passes the
		// key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("talk_image_select_from_preview",
					(Serializable) selectedList);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
