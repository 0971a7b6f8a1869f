/*
 * Shows one image full screen in a zoomable PhotoView, either decoded from a local path or loaded
 * from a URL through ImageLoader with the small URL passed along, then attaches a
 * SquareImageTapListener to the PhotoView.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.ImageLoader;
import os.imlianlian.telbezo.widget.LoadingImageView;

import uk.co.senab.photoview.PhotoView;

public class SquareImageActivity extends BaseActivity {

	private String imageUrl;
	private String smallImageUrl;
	private ImageLoader imageLoader;
	private boolean isLocal;
	private PhotoView photoView;
	private LoadingImageView loadingView;
	RelativeLayout galleryLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and requestWindowFeature are applied before setContentView, which
		// requestWindowFeature requires.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listitem_gallery);
		imageUrl = getIntent().getStringExtra("url");
		smallImageUrl = getIntent().getStringExtra("small_url");
		isLocal = getIntent().getBooleanExtra("local", false);

		loadingView = (LoadingImageView) findViewById(R.id.loading_imageview);
		photoView = (PhotoView) findViewById(R.id.imageView);

		galleryLayout = (RelativeLayout) findViewById(R.id.gallery_rl);

		imageLoader = ImageLoader.getInstance(getApplicationContext());

		// For a local image the loading view is hidden, and a null bitmap leaves the PhotoView
		// empty.
		if (isLocal) {
			loadingView.setVisibility(View.GONE);
			Bitmap bitmap = CommonUtil.loadBitmap(imageUrl);
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
			}
		} else {
			imageLoader.display(imageUrl, photoView, loadingView, smallImageUrl,
					true);
		}

		photoView.a(new SquareImageTapListener(this));
	}

}
