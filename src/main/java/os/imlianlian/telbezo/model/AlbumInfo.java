/*
 * Serializable bean for one image folder: its directory, display name, the path of its first image
 * and how many images it holds. Each setter stores its value as given.
 */
package os.imlianlian.telbezo.model;

import java.io.Serializable;

/**
 * 相册（图片所在目录）信息
 */
public class AlbumInfo implements Serializable {
	private String dir;
	private String firstImagePath;
	private String name;
	private int imageCount;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
}
