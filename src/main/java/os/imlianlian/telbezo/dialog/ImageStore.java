/*
 * Builds PNG file paths under the account's image cache folder and writes bitmaps there.
 * getCacheDir appends savePath only when it is not empty, and getFileName maps the type to a file
 * name. saveBitmap and saveBitmapWithName pass the bitmap and target file to save, which returns
 * the absolute path on success and an empty string on any failure.
 */
package os.imlianlian.telbezo.dialog;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 保存待上传的图片（裁剪、压缩后的图片）到账号的缓存目录
 * 类型: 1 裁剪图片, 2 压缩图片, 3 随机文件名的压缩图片, 4 原图缩放后的副本
 */
public class ImageStore {
	private String savePath;

	/**
	 * @param savePath 账号的存储目录名，可为空
	 */
	public ImageStore(String savePath) {
		this.savePath = savePath;
	}

	public String getCacheDir() {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "telbezo" + File.separator + "image_cache";
		if (CommonUtil.isNotEmpty(savePath)) {
			dir += File.separator + savePath;
		}
		return dir;
	}

	/**
	 * Every type except 3 maps to a fixed name, and 2 and unknown types share compressimg.png, so
	 * each save overwrites the previous file. Type 3 makes a new millisecond-based name on every
	 * call.
	 */
	private String getFileName(int type) {
		switch (type) {
		case 1:
			return "cropimg.png";
		case 3:
			return System.currentTimeMillis() + ".png";
		case 4:
			return "other2img.png";
		default:
			return "compressimg.png";
		}
	}

	/**
	 * For type 3 this computes a fresh timestamp, so it does not return the path of an earlier
	 * saveBitmap call; keep the path that call returned instead.
	 */
	public File getSavedFile(int type) {
		return new File(getCacheDir(), getFileName(type));
	}

	/**
	 * @return 保存的文件路径，失败时为""
	 */
	public String saveBitmap(int type, Bitmap bitmap) {
		return save(bitmap, new File(getCacheDir(), getFileName(type)));
	}

	/**
	 * 以 "small-" 加上name的文件名保存（name可以是完整路径）
	 *
	 * @return 保存的文件路径，失败时为""
	 */
	public String saveBitmapWithName(int type, Bitmap bitmap, String name) {
		// Only the last path segment of name is used, so /a/b/photo.jpg is saved as
		// small-photo.jpg in the cache folder.
		return save(bitmap, new File(getCacheDir(), "small-" + new File(name).getName()));
	}

	private String save(Bitmap bitmap, File file) {
		// A null or recycled bitmap returns an empty string before any folder is created.
		if (bitmap == null || bitmap.isRecycled()) {
			return "";
		}
		OutputStream os = null;
		try {
			// Creates the missing cache folders first, because the output stream cannot open a
			// file inside a folder that does not exist.
			file.getParentFile().mkdirs();
			os = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
				return "";
			}
			os.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// This runs after every return in the try block, including the early empty-string
			// return when compress fails, so the stream is always closed.
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
