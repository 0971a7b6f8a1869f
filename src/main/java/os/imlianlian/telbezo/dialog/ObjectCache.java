/*
 * Saves and loads Java-serialized objects in a per-id folder under the application cache
 * directory, with one fixed file name per numeric type code. The constructor decides the folder
 * once. It uses the external-storage mount state and free space even though the folder is the
 * application cache directory. If the check fails, cacheDir is "" and load always returns null
 * while save does nothing.
 */
package os.imlianlian.telbezo.dialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import os.imlianlian.telbezo.app.TelbeZoApplication;

public class ObjectCache {

	private String cacheDir;
	/**
	 * Used as the last path segment; for example, id 42 gives …/telbezo/file_cache/42.
	 */
	private long cacheId = 0;

	// 构造函数
	public ObjectCache(long cacheId) {
		this.cacheId = cacheId;
		StringBuffer cachePath = new StringBuffer();
		// Caching is enabled only when external storage is mounted and more than 10 MB is free,
		// using the truncated megabytes from getAvailableSpaceMb.
		if (CommonUtil.isSdCardMounted() == true
				&& CommonUtil.getAvailableSpaceMb() > 10) {
			cachePath
					.append(TelbeZoApplication.getInstance().getCacheDir().getPath())
					.append(File.separator).append("telbezo")
					.append(File.separator).append("file_cache")
					.append(File.separator).append(cacheId);
			cacheDir = cachePath.toString();
			// 创建目录
			File file = new File(cacheDir);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			cacheDir = "";
		}
	}

	/**
	 * Type codes 1, 2, 3, 4 and 6 each have a file name. Any other code, such as 5, gives "",
	 * which load and save treat as nothing to do.
	 */
	private String getFileName(int fileType) {
		String fileName = "";
		switch (fileType) {
		case 2:
			fileName = "visit.dat";
			break;
		case 3:
			fileName = "feedback.dat";
			break;
		case 4:
			fileName = "face.dat";
			break;
		case 1:
			fileName = "discovery.dat";
			break;
			case 6:
				fileName = "chatstate.dat";
				break;
		default:
			break;
		}
		return fileName;
	}

	public long getCacheId() {
		return cacheId;
	}

	/**
	 * 读取缓存的对象
	 * 
	 * @param fileType
	 * @return
	 */
	public Object load(int fileType) {
		
		Object obj = null;
		// Returns null when caching is disabled, the type is unknown, the file is missing
		// (FileNotFoundException is an IOException), or the stored class cannot be found. Callers
		// must cast the result.
		if (CommonUtil.isNotEmpty(cacheDir) == true) {
			String fileName = getFileName(fileType);
			if (CommonUtil.isNotEmpty(fileName) == true) {
				File file = new File(cacheDir + File.separator + fileName);
				try {
					FileInputStream file_in = new FileInputStream(file);
					ObjectInputStream obj_in = new ObjectInputStream(file_in);
					obj = obj_in.readObject();
					obj_in.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 将对象保存到缓存文件
	 * 
	 * @param object
	 * @param fileType
	 */
	public void save(Object object, int fileType) {
		if (CommonUtil.isNotEmpty(cacheDir) == true) {
			String fileName = getFileName(fileType);
			if (CommonUtil.isNotEmpty(fileName) == true) {
				File file = new File(cacheDir + File.separator + fileName);
				// The old file is deleted before writing, so if writing fails the previous copy is
				// gone. A non-serializable object throws NotSerializableException, which is caught
				// as an IOException.
				if (file.exists() == true) {
					file.delete();
				}
				file = new File(cacheDir + File.separator + fileName);
				try {
					FileOutputStream file_op = new FileOutputStream(file);
					ObjectOutputStream obj_out = new ObjectOutputStream(file_op);
					obj_out.writeObject(object);
					obj_out.flush();
					obj_out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
