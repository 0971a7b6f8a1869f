/*
 * Shows a swipeable set of images given in the intent as two delimited URL strings, one for large
 * and one for small images. The strings are split with "," when "talk" is true and ";" otherwise,
 * and the activity finishes unless both are non-empty and yield the same count. The pager starts
 * at index, the counter shows the position counting from 1, and the download button saves the
 * large image at index, choosing network or local save by its "http" prefix and reporting the
 * result in a toast.
 */
package os.imlianlian.telbezo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.BitmapUtils;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.ImageLoader;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout titleLayout;			//顶端标题栏
	private LinearLayout countLayout;			//显示"图片总数"的布局
	private ImageButton downloadButton;			//下载按钮
	TextView countText;						//图片总个数
	/**
	 * Must have the same length as smallUrls, which onCreate checks before building the views.
	 */
	String[] bigUrls;			//大图的Url地址
	String[] smallUrls;		//小图的Url地址
	
//	以下三个属性均由Intent传入
	int index; 				//所要显示的图片下标
	private String bigImages;		//大图Url地址字符串,以分号或逗号相隔
	private String smallImages; 	//小图Url地址字符串,数据格式与bigImages相同
	private ViewPager pager;  	//ViewPager
	private PhotoPagerAdapter pagerAdapter;
	ImageLoader imageLoader;
	
	private void initViews() {
		countLayout = (LinearLayout) findViewById(R.id.picture_count_ll);
		countText = (TextView) findViewById(R.id.pic_count_tv);
		downloadButton = (ImageButton) findViewById(R.id.download_imagebutton);
		titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
		pager = (ViewPager) findViewById(R.id.view_pager);
		
		titleLayout.setVisibility(View.GONE);
		countLayout.setVisibility(View.VISIBLE);
		downloadButton.setOnClickListener(this);
		pager.setOnPageChangeListener(new PhotoViewPageListener(this));
		// The counter counts from 1: index 2 with 5 URLs shows "3/5".
		countText.setText((index+1) + "/" + bigUrls.length);
		
		pagerAdapter = new PhotoPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		// Page 0 is the pager's default, so only other indexes need an explicit jump.
		if(index != 0) {
			pager.setCurrentItem(index);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_tv:
				finish();
			break;
			case R.id.download_imagebutton:{
				// Starts at 4 so that a null or empty URL skips saving and falls through to the
				// default toast.
				int flag = 4;
				//获取单前图片Url
				String url = bigUrls[index];
				if(url != null && !url.equals("")) {
					// The "http" prefix also matches https URLs; anything else is treated as a
					// local path.
					if(url.startsWith("http")){
						flag = BitmapUtils.saveNetworkImage(this, url, "picturefile");
					}else {
						flag = BitmapUtils.saveLocalImage(this, url, "picturefile");
					}
				}
				switch (flag) {
					case 1:
						TelbeZoApplication.getInstance().showToast("图片更在下载中，请稍后操作");
						break;
					case 2:
						TelbeZoApplication.getInstance().showToast("图片已成功保存到picturefile目录");
						break;
					case 3:
						TelbeZoApplication.getInstance().showToast("SD卡不存在，不能保存");
						break;
					// Flags 2 and 5 both report a save to the picturefile folder.
					case 5:
						TelbeZoApplication.getInstance().showToast("图片已成功保存到picturefile目录");
						break;
					default:
						TelbeZoApplication.getInstance().showToast("");
						break;
				}
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);
		index = getIntent().getIntExtra("index", 0); 
		bigImages = getIntent().getStringExtra("imageBig");
		smallImages = getIntent().getStringExtra("imageSmall");
		boolean talk = getIntent().getBooleanExtra("talk", false);
		//只有图片Url地址不为空时才初始化界面否则就关闭本Activity
		if(CommonUtil.isNotEmpty(bigImages) && CommonUtil.isNotEmpty(smallImages)) {//如果Url地址不为空
			// For example "a;b;c" becomes three URLs when talk is false, but stays one URL when
			// talk is true, since it has no commas.
			bigUrls = bigImages.split(talk ? "," : ";");
			smallUrls = smallImages.split(talk ? "," : ";");
			imageLoader = ImageLoader.getInstance(getApplicationContext());
			initTitleViews();
			if(bigUrls.length == smallUrls.length) {//大图和小图个数相同
				initViews();
			}else {
				finish();
			}
		}else {
			finish();
		}
	}

}
