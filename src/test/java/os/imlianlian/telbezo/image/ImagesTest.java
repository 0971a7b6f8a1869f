/*
 * Tests the image features from end to end under Robolectric: cropping and uploading, picking from
 * the media store through the album screens, compressing a gallery pick, crop error results and
 * the tap-to-close viewers. Before each test the seeded user logs in against the Backend, so
 * uploads can get a token. Helpers make random greyscale PNGs, place them in the media store, read
 * image sizes and fetch uploaded bytes back by URL. Results are checked through activity results,
 * saved files and the bytes the backend serves.
 */
package os.imlianlian.telbezo.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Size;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.a.lottery.UploadType;
import com.a.a.a.lottery.UserInfo;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LoginOperation;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.PhotoViewActivity;
import os.imlianlian.telbezo.activity.SelectAlbumActivity;
import os.imlianlian.telbezo.activity.SelectImageActivity;
import os.imlianlian.telbezo.activity.SquareImageActivity;
import os.imlianlian.telbezo.dialog.ImageStore;
import os.imlianlian.telbezo.image.filter.FilterDefaults;
import os.imlianlian.telbezo.image.filter.FilterFactory;
import os.imlianlian.telbezo.image.filter.view.CropImageView;
import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi")
public class ImagesTest {
	/**
	 * Set by login before each test.
	 */
	Application app;

	@Before
	public void login() {
		Backend.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// On success got[0] gets the UserInfo and got[1] the login code; on failure got[0] gets
		// the message string.
		final Object[] got = new Object[2];
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("number", "13800000000");
		map.put("pwd", "123456");
		map.put("srcType", 0);
		new LoginOperation(app, new ResponseListener() {
			public void onMessage(String message, int result, int type) {
				got[0] = message;
			}

			public void onResult(Object common, Object obj1, Object token, int type, int page, int result) {
				got[0] = common;
				got[1] = obj1;
			}
		}, 1003).send(map);
		// Waits for either callback before the results are stored.
		Backend.await(() -> got[0] != null);
		// A failed login leaves a String in got[0], so this cast fails the test early; Uid and
		// loginCode are stored in UserPrefs, where ImageStore later reads the Uid.
		UserPrefs.saveUserString(app, "Uid", ((UserInfo) got[0]).getUid() + "");
		UserPrefs.saveUserString(app, "loginCode", (String) got[1]);
	}

	/** A grey noise PNG, which hardly compresses (about width * height bytes). */
	static File photo(int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		// Seeding Random with the width gives the same pixels for the same size on every run.
		Random random = new Random(width);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.getRaster().setSample(x, y, 0, random.nextInt(256));
		File file = File.createTempFile("photo", ".png");
		ImageIO.write(image, "png", file);
		return file;
	}

	static Size size(String path) {
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Decodes only the bounds, so the width and height come back without a bitmap being
		// allocated.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, size);
		return new Size(size.outWidth, size.outHeight);
	}

	/** Puts the photo into the host's media store; returns its content URI. */
	static Uri mediaStoreWith(File photo) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The insert creates the media row; its DATA column names the file path that the photo is
		// then copied to.
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Path file = Paths.get(pathOf(uri));
		// The parent folder may not exist yet, and the copy replaces any file already at that
		// path.
		Files.createDirectories(file.getParent());
		Files.copy(photo.toPath(), file, StandardCopyOption.REPLACE_EXISTING);
		return uri;
	}

	/** The file behind a media store URI. */
	static String pathOf(Uri uri) {
		// Reads the DATA column from the URI's row; try-with-resources closes the cursor.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	static byte[] read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void cropSavesTheFilterSizeAndUploadsItToTheBackend() throws Exception {
		// The default crop box is a centre square, so the 800x700 photo comes out square, not 640x560.
		Intent intent = new Intent(app, CropAndSendImg.class).putExtra("path", photo(800, 700).getPath())
				.putExtra("type", UploadType.userHead).putExtra("needupload", true);
		// setup() takes the activity through create, start and resume, so its views exist.
		final CropAndSendImg crop = Robolectric.buildActivity(CropAndSendImg.class, intent).setup().get();
		final CropImageView view = crop.findViewById(R.id.crop_image);
		// The crop highlight appears only after the image has loaded, so the test waits for it
		// before sending.
		Backend.await(() -> !view.highlights.isEmpty());
		// Counts the token requests made so far, to see how many this send adds.
		int tokens = Backend.received("qiniu.getToken").size();
		crop.findViewById(R.id.cropimg_btn_send).performClick();
		new UploadCallback(crop).a(new Exception("")); // a failure without a message is retried once
		// Two more token requests than counted: one for the send and one for the retry.
		Backend.await(() -> Backend.received("qiniu.getToken").size() == tokens + 2);
		Backend.await(() -> crop.isFinishing());

		ShadowActivity result = shadowOf(crop);
		assertEquals(604, result.getResultCode());
		assertEquals(1, result.getResultIntent().getIntExtra("info", 0));
		// Slot 1 of the user's ImageStore holds the saved crop, and its size equals the filter
		// defaults.
		File saved = new ImageStore(UserPrefs.getUserString(app, "Uid")).getSavedFile(1);
		assertEquals(new Size(FilterDefaults.defaultWidth, FilterDefaults.defaultHeight), size(saved.getPath()));
		String url = new JSONObject(result.getResultIntent().getStringExtra("json")).getString("url");
		// The bytes served at the returned URL match the saved file, so the saved crop is what was
		// uploaded.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), read(new URL(url)));
	}

	@Test
	public void pickFromTheMediaStoreAlbumAndUpload() throws Exception {
		// Storage is marked as mounted before the picker scans.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picked = new File(pathOf(mediaStoreWith(photo(120, 90))));
		final SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
		final GridView grid = picker.findViewById(R.id.id_gridView);
		Backend.await(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount()); // the camera cell and the photo

		// Switch to the photo's album, then tick the photo and finish.
		picker.findViewById(R.id.title_left_tv).performClick();
		// The album screen was started for a result; its intent is used to build a real
		// SelectAlbumActivity.
		Intent albums = shadowOf(picker).getNextStartedActivityForResult().intent;
		SelectAlbumActivity albumScreen = Robolectric.buildActivity(SelectAlbumActivity.class, albums).setup().get();
		ListView list = albumScreen.findViewById(R.id.id_listview);
		assertEquals(2, list.getAdapter().getCount()); // all images, then the photo's folder
		list.performItemClick(null, 1, 1);
		// The album's result is passed back to the picker by hand; the picker then lists only that
		// folder, so there is one cell and no camera cell.
		shadowOf(picker).receiveResult(albums, Activity.RESULT_OK, shadowOf(albumScreen).getResultIntent());
		assertEquals(1, grid.getAdapter().getCount());
		// Ticking the select control of cell 0 chooses the photo, and finishing returns the chosen
		// paths.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_select).performClick();
		picker.findViewById(R.id.tv_sct_img_finish).performClick();
		List<?> chosen = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("select_img_for_talk");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(picked.getPath(), chosen.get(0));

		final JSONObject[] reply = new JSONObject[1];
		// The anonymous callback fails the test on any exception and keeps the response JSON.
		new ImgHandler(picker, UploadType.showPic).uploadFile(null, (String) chosen.get(0), new com.qiniu.a.d() {
			public void a(Exception e) {
				throw new AssertionError(e);
			}

			public void a(JSONObject response) {
				reply[0] = response;
			}
		});
		Backend.await(() -> reply[0] != null);
		// The bytes fetched from the url field match the picked file.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), read(new URL(reply[0].getString("url"))));
	}

	@Test
	public void aPickerWithoutAMediaStoreSaysThereAreNoImages() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Replaces the media store provider with one whose query returns null, so the picker has
		// nothing to list.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		Robolectric.buildActivity(SelectImageActivity.class).setup();
		// The toast is awaited because the scan ends after setup returns.
		Backend.await(() -> "没有图片".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void compressFromTheGalleryGivesTheFilterSizes() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ImgHandler handler = new ImgHandler(host, UploadType.feedback);
		// With compress mode on, the gallery result leads to the CompressImg screen started below.
		handler.setCompressMode(true, UploadType.feedback);
		handler.pickPhoto();
		assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
		Uri item = mediaStoreWith(photo(900, 600));
		// Handling the gallery result starts the compress screen, which is read next from the
		// started-for-result queue.
		assertEquals(8, handler.handleActivityResult(601, Activity.RESULT_OK, new Intent().setData(item)));
		Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
		final CompressImg compress = Robolectric.buildActivity(CompressImg.class, next).setup().get();
		compress.findViewById(R.id.compress_tv_submit).performClick();
		Backend.await(() -> compress.isFinishing());

		Intent result = shadowOf(compress).getResultIntent();
		// Passes the compress result back to the handler; names holds the small path first, then
		// the large one.
		assertEquals(11, handler.handleActivityResult(603, shadowOf(compress).getResultCode(), result));
		List<?> names = (List<?>) result.getSerializableExtra("name");
		assertEquals(handler.getSmallCompressPath(), names.get(0));
		// The large image keeps its aspect ratio at the default width: for 900x600 and the 640
		// width, height = 600 * 640 / 900 = 426 with integer division.
		int width = FilterDefaults.defaultWidth, height = 600 * width / 900;
		assertEquals(new Size(width, height), size((String) names.get(1)));
		// The small image is a square whose side is that height, 426x426.
		assertEquals(new Size(height, height), size((String) names.get(0)));
		// a full turn gives back a usable bitmap
		assertFalse(FilterFactory.create().rotate(BitmapFactory.decodeFile((String) names.get(0)), 360).isRecycled());
	}

	@Test
	public void cropErrorsReachTheCaller() throws Exception {
		// too small to crop
		Intent intent = new Intent(app, CropAndSendImg.class).putExtra("path", photo(100, 100).getPath());
		// A 100x100 photo is too small to crop, so the screen sets its result during setup, with
		// info 2.
		ActivityController<CropAndSendImg> small = Robolectric.buildActivity(CropAndSendImg.class, intent).setup();
		assertEquals(2, shadowOf(small.get()).getResultIntent().getIntExtra("info", 0));
		small.destroy(); // a small image crops at 320; later compressions get the screen's 640 again
		assertEquals(640, FilterDefaults.defaultWidth);

		// the crop cannot be saved: no loading dialog is left behind
		intent.putExtra("path", photo(800, 700).getPath()).putExtra("type", UploadType.userHead);
		CropAndSendImg unsaved = Robolectric.buildActivity(CropAndSendImg.class, intent).setup().get();
		// Putting a directory where the saved file goes makes the crop save fail.
		File saved = new ImageStore(UserPrefs.getUserString(app, "Uid")).getSavedFile(1);
		saved.delete();
		saved.mkdirs();
		unsaved.findViewById(R.id.cropimg_btn_send).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Removes the directory so that later saves can write the file.
		saved.delete();

		// logged out: no upload token, so the upload fails
		UserPrefs.clearUser(app);
		intent = new Intent(app, CropAndSendImg.class).putExtra("path", photo(800, 700).getPath())
				.putExtra("type", UploadType.userHead);
		final CropAndSendImg second = Robolectric.buildActivity(CropAndSendImg.class, intent).setup().get();
		second.findViewById(R.id.cropimg_btn_send).performClick();
		Backend.await(() -> second.isFinishing());
		assertEquals(10, shadowOf(second).getResultIntent().getIntExtra("info", 0));
	}

	@Test
	public void viewersCloseOnTap() throws Exception {
		// Two URLs joined by a semicolon; index 1 opens the second one, shown as 2/2.
		String urls = "http://api.example/files/a.jpg;http://api.example/files/b.jpg";
		Intent intent = new Intent(app, PhotoViewActivity.class).putExtra("imageBig", urls).putExtra("imageSmall", urls)
				.putExtra("index", 1);
		PhotoViewActivity gallery = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
		assertEquals("2/2", ((TextView) gallery.findViewById(R.id.pic_count_tv)).getText().toString());
		ViewPager pager = gallery.findViewById(R.id.view_pager);
		// Tapping the image in the pager's first child view finishes the gallery.
		pager.getChildAt(0).findViewById(R.id.imageView).performClick();
		assertTrue(gallery.isFinishing());

		// Here url holds a local file path, flagged by the local extra.
		intent = new Intent(app, SquareImageActivity.class).putExtra("url", photo(50, 50).getPath()).putExtra("local", true);
		SquareImageActivity square = Robolectric.buildActivity(SquareImageActivity.class, intent).setup().get();
		square.findViewById(R.id.imageView).performClick();
		assertTrue(square.isFinishing());
	}
}
