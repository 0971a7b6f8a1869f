/*
 * Static helpers for files and pictures. saveNetworkImage and saveLocalImage both write through
 * pictureFile into a folder on external storage, naming each file from its source's hash, and
 * return int status codes. Network saves run on their own thread, and savingUrls, locked on
 * itself, allows only one save per address at a time.
 */
package os.imlianlian.telbezo.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Image and file helpers: saving bitmaps and pictures, cache sizes, the APK install intent.
 */
public class BitmapUtils {

	/** Addresses whose picture is being saved right now. */
	private static final Set<String> savingUrls = new HashSet<String>();

	/** The screen that installs the given APK; it may be started from a service. */
	public static Intent getInstallIntent(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** The size in bytes of every file under the path (0 when it does not exist). */
	public static int calculateDirSize(String path) {
		// The long total is cast to int, so totals above Integer.MAX_VALUE bytes wrap; a missing
		// path gives 0 because listFiles returns null for it.
		return (int) sizeOf(new File(path));
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** The name under which a picture from the given path is kept in the image cache. */
	public static String toCacheFileName(String path) {
		// For example, "abc" hashes to 96354, giving "96354.jpg"; a negative hash keeps its minus
		// sign, and the same path always maps to the same name.
		return String.valueOf(path.hashCode()) + ".jpg";
	}

	/** Writes the bitmap to the path (PNG when the path ends in .png, else JPEG), making its folder. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// Quality 90 applies to JPEG, while PNG is lossless and ignores it.
				Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG;
				return bitmap.compress(format, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Saves a picture from the network into the folder dirName of the storage card, in the background.
	 * Returns 1 while the same picture is still being saved, 3 without a storage card, else 2 (started).
	 */
	public static int saveNetworkImage(Context context, final String url, String dirName) {
		if (!CommonUtil.isSdCardMounted()) {
			return 3;
		}
		synchronized (savingUrls) {
			// add returns false when the address is already present, so a second call during a
			// save gets 1.
			if (!savingUrls.add(url)) {
				return 1;
			}
		}
		final File target = pictureFile(dirName, url);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					copy(connection.getInputStream(), target);
				} catch (Exception e) {
					// A failed download deletes its partial file, and the result is never reported
					// to the caller, which has already received 2.
					target.delete();
				} finally {
					synchronized (savingUrls) {
						// The address is removed in finally, so it can be saved again whether the
						// download worked or not.
						savingUrls.remove(url);
					}
				}
			}
		}.start();
		return 2;
	}

	/**
	 * Copies a picture on this device into the folder dirName of the storage card.
	 * Returns 5 when saved, 3 without a storage card, 4 when it could not be copied.
	 */
	public static int saveLocalImage(Context context, String path, String dirName) {
		if (!CommonUtil.isSdCardMounted()) {
			return 3;
		}
		try {
			// The source is opened first, so a missing file throws before pictureFile runs and the
			// method returns 4.
			copy(new FileInputStream(path), pictureFile(dirName, path));
			return 5;
		} catch (Exception e) {
			return 4;
		}
	}

	private static File pictureFile(String dirName, String source) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		dir.mkdirs();
		return new File(dir, toCacheFileName(source));
	}

	private static void copy(InputStream in, File target) throws Exception {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			// Both streams are closed here, so callers hand ownership of the input stream to copy.
			in.close();
			out.close();
		}
	}
}
