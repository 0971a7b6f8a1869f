/*
 * onCreate fixes a camera output path, builds the views and starts a background image scan.
 * setupAlbumList then puts an all-images album at the front of albumList and fills
 * ImageGridAdapter, with a selection limit taken from the caller. Album switches, previews and
 * camera shots come back through onActivityResult, told apart by request code. A camera shot is
 * turned upright by its EXIF orientation and written back to photoPath before it is returned.
 * onRetainNonConfigurationInstance carries photoPath across configuration changes.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.model.AlbumInfo;
import os.imlianlian.telbezo.model.SelectCallback;

/**
 * Image picker grid with album switching, preview and camera capture. Results return under
 * "select_img_for_talk" with RESULT_OK.
 */
public class SelectImageActivity extends Activity implements
		View.OnClickListener, SelectCallback {

	/**
	 * This is called with photoPath, so the rotated image overwrites the captured file before the
	 * one-element list is returned.
	 */
	private void returnSelectedImage(String photo) {
		int degree = readExifRotation(photo);
		rotateAndSave(photo, degree);
		List selectList = new ArrayList();
		selectList.add(photo);
		Intent intent = new Intent();
		intent.putExtra("select_img_for_talk", (Serializable) selectList);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	// Rotates the image upright and writes it to photoPath
	private void rotateAndSave(String path, int rotation) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap rotated = null;
		// If memory runs out while rotating, the unrotated bitmap is saved instead.
		try {
			rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (rotated == null) {
			rotated = bitmap;
		}

		// The source is recycled only when a separate copy exists. createBitmap can return the
		// source itself, which must stay alive to be saved.
		if (bitmap != rotated) {
			bitmap.recycle();
		}

		saveBitmap(rotated, photoPath);
	}

	private boolean saveBitmap(Bitmap bitmap, String path) {
		boolean res;
		try {
			File imageFile = new File(path);
			BufferedOutputStream os = new BufferedOutputStream(
					new FileOutputStream(imageFile));
			// Encodes as JPEG at quality 100. Any exception, such as an unwritable path, makes the
			// method return false.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
				os.flush();
				os.close();
			}
			res = true;
		} catch (Exception e) {
			Log.e("", e.getMessage());
			e.printStackTrace();
			res = false;
		}
		return res;
	}

	/**
	 * Maps the EXIF Orientation tag to degrees for Matrix.postRotate: 3 gives 180, 6 gives 90 and
	 * 8 gives 270. A value of 1, any other value, a missing tag or a read error gives 0.
	 */
	private int readExifRotation(String path) {
		int rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int exifIndex = exifInterface.getAttributeInt("Orientation", 1);
			switch (exifIndex) {
			case 3:
				rotation = 180;
				break;
			case 6:
				rotation = 90;
				break;
			case 8:
				rotation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	/**
	 * Expects the scan to have filled allImages and imageDir. A null imageDir only shows a toast,
	 * and the grid gets no adapter.
	 */
	final void setupAlbumList() {
		if (this.imageDir == null) {
			Toast.makeText(getApplicationContext(), "没有图片", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The all-images entry uses the size and first path of allImages, so allImages must
			// not be empty here or get(0) throws.
			AlbumInfo mImgDir = new AlbumInfo();
			mImgDir.setImageCount(allImages.size());
			mImgDir.setFirstImagePath((String) allImages.get(0));
			mImgDir.setName("全部图片");
			mImgDir.setDir("全部图片");
			albumList.add(0, mImgDir);
			// The number the caller has already chosen is passed to the adapter as its select
			// limit and later forwarded to the preview.
			selectedCount = getIntent().getIntExtra("has_selected_count", 0);
			imageAdapter = new ImageGridAdapter(this, screenWidth);
			imageAdapter.setCallback(this);
			imageAdapter.setSelectLimit(selectedCount);
			imageAdapter.addImages(allImages, true);
			gridView.setAdapter(imageAdapter);
		}
	}

	/**
	 * Previews the album currently shown (displayImages) from position. The preview button instead
	 * always opens allImages at index 0.
	 */
	void openPreview(int position) {
		Intent i = new Intent(this, TalkImageViewActivity.class);
		i.putExtra("talk_image_show_list", (Serializable) displayImages);
		i.putExtra("talk_image_show_list_select",
				(Serializable) imageAdapter.getSelectedPaths());
		i.putExtra("talk_image_show_index", position);
		i.putExtra("talk_image_show_had_select", selectedCount);
		startActivityForResult(i, REQUEST_CODE_PEVIEW);
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.id_gridView);
		titleLeftView = ((TextView) findViewById(R.id.title_left_tv));
		titleView = ((TextView) findViewById(R.id.title_tv));
		titleRightView = ((TextView) findViewById(R.id.title_right_tv));
		totalCountView = ((TextView) findViewById(R.id.tv_sct_total_count));
		titleLeftView.setText(R.string.pick_head_photo);
		titleView.setText(R.string.talk_image);
		titleRightView.setText(R.string.cancel);
		titleLeftView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);

		findViewById(R.id.tv_sct_img_finish).setOnClickListener(this);
		findViewById(R.id.tv_sct_img_preview).setOnClickListener(this);
		gridView.setOnItemClickListener(new SelectImageItemClickListener(this));
	}

	ProgressDialog loadingDialog;
	int maxCount;
	File imageDir;
	List allImages = new ArrayList();
	List albumList = new ArrayList();
	List displayImages = new ArrayList();
	HashSet selectedPaths = new HashSet();
	/**
	 * These request codes tell the three child activities apart in onActivityResult.
	 */
	private static final int REQUEST_ALBUM_PICK = 2015;
	private static final int REQUEST_CODE_PEVIEW = 10096;
	private static final int REQUEST_CAMERA_IMG = 600;
	private int screenWidth;
	private int selectedCount;
	ImageGridAdapter imageAdapter;
	private GridView gridView;
	private TextView titleLeftView;
	private TextView titleView;
	private TextView titleRightView;
	private TextView totalCountView;

	public String getPhotoPath() {
		return photoPath;
	}

	@Override
	public void onSelectCountChanged(int count) {
		// The counter is made visible on the first change and shows the count as text.
		totalCountView.setVisibility(View.VISIBLE);
		totalCountView.setText(String.valueOf(count));
	}

	final void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Creates the external storage root if it is missing; onCreate built photoPath under that
		// same root.
		String str = Environment.getExternalStorageDirectory().getAbsolutePath();
		File mediaDir = new File(str);
		if (!mediaDir.exists()) {
			mediaDir.mkdirs();
		}
		str = photoPath;
		Uri mediaFile = Uri.fromFile(new File(str));
		// The "output" extra asks the camera app to write the photo to photoPath, so
		// onActivityResult only needs that path.
		intent.putExtra("output", mediaFile);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, REQUEST_CAMERA_IMG);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		if ((requestCode == REQUEST_ALBUM_PICK) && (responseCode == Activity.RESULT_OK) && (data != null)) {
			AlbumInfo folder = (AlbumInfo) data
					.getSerializableExtra("select_album");
			// Switching albums clears the selection and rebuilds displayImages from scratch.
			imageAdapter.clearSelection();
			displayImages.clear();
			// The all-images entry has no real directory, so it is matched by its name and reuses
			// allImages.
			if ("全部图片".equals(folder.getDir())) {
				displayImages.addAll(allImages);
				imageAdapter.addImages(allImages, false);
			} else {
				File folderImages = new File(folder.getDir());
				String[] names = folderImages.list();
				for (String name : names) {
					// The extension check ignores case: "IMG_1.JPG" and "a.png" pass, "b.gif" does
					// not. Subfolders are not searched.
					if (name.toLowerCase().endsWith(".jpg")
							|| name.toLowerCase().endsWith(".jpeg")
							|| name.toLowerCase().endsWith(".png")) {
						displayImages.add(folderImages.getAbsolutePath()
								+ File.separator + name);
					}
				}
				imageAdapter.addImages(displayImages, false);

			}
		}
		if ((requestCode == REQUEST_CAMERA_IMG)
				&& (responseCode == Activity.RESULT_OK)) {
			// RESULT_OK from the camera means the photo is at photoPath. It is rotated and
			// returned at once, bypassing the grid selection.
			returnSelectedImage(photoPath);
		}
		if ((requestCode == REQUEST_CODE_PEVIEW)) {
			if ((responseCode == Activity.RESULT_OK)) {
				// RESULT_OK from the preview returns the preview's selection directly as this
				// activity's result.
				List<String> selected = (List<String>) data.getSerializableExtra("talk_image_select_from_preview");
				Intent sendBack = new Intent();
				sendBack.putExtra("select_img_for_talk",
						(Serializable) selected);
				setResult(Activity.RESULT_OK, sendBack);
				finish();
			}
			if ((responseCode == Activity.RESULT_CANCELED)) {
				// Cancelling the preview keeps its selection changes: they replace the adapter's
				// selection and the counter is refreshed.
				List<String> selected = (List<String>) data.getSerializableExtra("talk_image_select_from_preview");
				imageAdapter.setSelectedPaths(selected);
				totalCountView.setVisibility(View.VISIBLE);
				totalCountView
						.setText(""
								+ imageAdapter.getSelectedPaths().size());
			}
		}
	}

	private void scanImages() {
		// Scanning needs mounted external storage; otherwise only a toast is shown.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
		} else {
			loadingDialog = ProgressDialog.show(this, null, "正在加载...");
			// The scan runs on a new background thread while loadingDialog is showing.
			new Thread(new ImageScanTask(this)).start();
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.title_left_tv:
			// Passes albumList to SelectAlbumActivity, including the all-images entry once
			// setupAlbumList has run.
			intent = new Intent(this, SelectAlbumActivity.class);
			intent.putExtra("imagefloders_in_moblie",
					(Serializable) albumList);
			startActivityForResult(intent, REQUEST_ALBUM_PICK);
			break;
		case R.id.title_right_tv:
			finish();
			break;
		case R.id.tv_sct_img_finish:
			// Finish returns the adapter's current selection.
			intent = new Intent();
			intent.putExtra("select_img_for_talk",
					(Serializable) imageAdapter.getSelectedPaths());
			this.setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_sct_img_preview:
			intent = new Intent(this, TalkImageViewActivity.class);
			intent.putExtra("talk_image_show_list", (Serializable) allImages);
			intent.putExtra("talk_image_show_list_select",
					(Serializable) imageAdapter.getSelectedPaths());
			intent.putExtra("talk_image_show_index", 0);
			intent.putExtra("talk_image_show_had_select", selectedCount);
			startActivityForResult(intent, REQUEST_CODE_PEVIEW);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private String photoPath;
	private FinishActivityReceiver publishReceiver;
	Handler imageScanHandler = new SelectImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_image);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// Keep the camera output path across configuration changes
		String photo = (String) getLastNonConfigurationInstance();
		// A fresh start names the photo "<millis>.jpg" in the external storage root. After a
		// configuration change the earlier name is reused, so a pending camera result still finds
		// its file.
		if (photo == null) {
			photoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + System.currentTimeMillis() + ".jpg";
		} else
			photoPath = photo;
		initViews();
		scanImages();
		publishReceiver = new FinishActivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Registered for "ACTION_PUBLISH_TALK_SUCCESS" and unregistered in onDestroy.
		filter.addAction("ACTION_PUBLISH_TALK_SUCCESS");
		registerReceiver(publishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (publishReceiver != null) {
			unregisterReceiver(publishReceiver);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return getPhotoPath();
	}
}
