/*
 * Caches downloaded resources on external storage, in a telbezo subfolder chosen by a type code.
 * Each file is named by the decimal hashCode of its URL. check(url) deletes every file except the
 * one for url and reports whether that file exists, download fetches and stores a URL, and
 * isCached tests for its file. If storage is unmounted or the type is unknown, cacheDir is "".
 */
package os.imlianlian.telbezo.dialog;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 将下载的资源缓存到存储卡上的目录中
 */
public class ResourceCache {
	private String cacheDir;
	/**
	 * Holds the URL from the most recent check call; it may be null.
	 */
	private String current;

	// 构造函数
	public ResourceCache(int type) {
		StringBuffer cachePath = new StringBuffer();
		// Storage is checked only here, so unmounting later is not noticed.
		if (!isSdCardMounted()) {
			cacheDir = "";
			return;
		}
		// Type codes 1 to 5 each map to a fixed subfolder; any other code leaves cacheDir empty.
		switch (type) {
		case 1:
			cachePath
					.append(Environment.getExternalStorageDirectory().getPath())
					.append(File.separator).append("telbezo").append(File.separator)
					.append("wallpaper");
			break;
		case 4:
			cachePath
					.append(Environment.getExternalStorageDirectory().getPath())
					.append(File.separator).append("telbezo").append(File.separator)
					.append("boot_background");
			break;
		case 3:
			cachePath
					.append(Environment.getExternalStorageDirectory().getPath())
					.append(File.separator).append("telbezo").append(File.separator)
					.append("animation");
			break;
		case 2:
			cachePath
					.append(Environment.getExternalStorageDirectory().getPath())
					.append(File.separator).append("telbezo").append(File.separator)
					.append("marriage_certificate");
			break;
			case 5:
				cachePath
						.append(Environment.getExternalStorageDirectory().getPath())
						.append(File.separator).append("telbezo").append(File.separator)
						.append("marry_background");
				break;
		default:
			cacheDir = "";
			return;
		}
		cacheDir = cachePath.toString();
	}

	/**
	 * 递归删除文件或者删除文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {
		// 如果文件已经存在
		if (file.exists()) {
			// 然后判断这个文件是否是文件
			if (file.isFile()) {
				// 如果是文件，就删除
				file.delete();
			} else if (file.isDirectory()) {
				// 如果是文件夹，就枚举其中所有的文件然后递归删除
				File files[] = file.listFiles();
				// Children are deleted first because File.delete cannot remove a non-empty
				// directory; the directory itself is deleted after the loop.
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// 如果全部删除完了，就删除掉自己
			file.delete();
		}
	}

	/**
	 * Creates cacheDir if needed and overwrites filePath, which should lie inside it. The input
	 * stream is read to the end but not closed here.
	 */
	public void saveStream(String filePath, InputStream input) {
		try {
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(filePath);
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				int len;
				while ((len = input.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					out.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
	}

	public boolean isSdCardMounted() {
		
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 查询指定地址的资源是否已经缓存
	 * 
	 * @param url
	 *            资源地址
	 * @return 若已缓存，返回true，否则返回false
	 */
	public boolean isCached(String url) {
		if (url == null) {
			return false;
		}
		if (url.equals("")) {
			return false;
		}
		String fileName;
		try {
			// Different URLs with the same hashCode share one file. Negative hash codes give names
			// like "-12345".
			fileName = String.valueOf(url.hashCode());
			File file = new File(cacheDir + "/" + fileName);
			return file.exists();
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 只保留指定地址的资源（null 则全部删除），并返回它是否已经缓存
	 * 
	 * @param url
	 *            当前要用的资源地址
	 */
	public boolean check(String url) {
		current = url;
		// A null listing is skipped, leaving nothing deleted.
		File[] files = getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				// A null url deletes every cached file, and the following isCached(null) returns
				// false.
				if (url == null || !file.getName().equals(String.valueOf(url.hashCode()))) {
					deleteFile(file);
				}
			}
		}
		return isCached(url);
	}

	/**
	 * 最近一次 check 的资源地址
	 */
	public String getCurrent() {
		return current;
	}

	/**
	 * 获得资源的File对象
	 * 
	 * @return 文件对象
	 */
	public File getCacheDir() {
		return new File(cacheDir);
	}

	public void download(String url) {

		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url)
					.openConnection();
			// Only the connect timeout is set, to 5,000 ms.
			c.setConnectTimeout(5000); // timeout 5 seconds
			c.setRequestMethod("GET");
			InputStream input = c.getInputStream();
			if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Non-200 responses save nothing and every error is swallowed, so callers can tell
				// success only through isCached. The request runs synchronously on the calling
				// thread, so it must not be called on Android's main thread.
				saveStream(cacheDir + "/" + url.hashCode(), input);
			}
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}

	}
}
