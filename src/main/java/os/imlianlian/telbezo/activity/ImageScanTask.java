/*
 * Scans the device's JPEG and PNG images, newest first, and fills the selecting activity's lists
 * before signalling completion through its handler. Every path goes into allImages and
 * displayImages. Each newly seen parent directory becomes one AlbumInfo, counted by listing that
 * directory. During the scan, activity.selectedPaths serves as the set of directories already
 * seen; it is nulled afterwards, so the lists are complete once the message arrives.
 */
package os.imlianlian.telbezo.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import os.imlianlian.telbezo.model.AlbumInfo;

class ImageScanTask implements Runnable {
	
	final SelectImageActivity activity;
	ImageScanTask(SelectImageActivity activity) {
		this.activity = activity;
	}
    @Override
    public void run() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = activity.getContentResolver();

        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = { "image/jpeg", "image/png" };

        Cursor mCursor = mContentResolver.query(mImageUri, null, selection, selectionArgs, "date_added DESC");

        String firstImage = null;

        // A null cursor skips the loop entirely, so the message is sent with all lists empty.
        while (mCursor != null && mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if(path==null) continue;
            activity.allImages.add(path);
            activity.displayImages.add(path);
            if (firstImage == null) {
                firstImage = path;
            }
            
            File file = new File(path);
            File parentFile = file.getParentFile();
            if (parentFile == null){
            	continue;
            }
            String dir = parentFile.getAbsolutePath();
            // Only the first image met in a directory, which is its newest by the sort order,
            // creates the album and becomes its cover.
            if (activity.selectedPaths.contains(dir)) {
                continue;
            } else {
                activity.selectedPaths.add(dir);
            }
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setDir(dir);
            albumInfo.setFirstImagePath(path);
            albumInfo.setName(dir.substring(dir.lastIndexOf("/") + 1));

            String[] files = parentFile.list();
            if (files == null) continue;
            int count = 0;
            // Counts files by extension, ignoring case: a folder holding a.JPG, b.png and
            // notes.txt counts 2. This count can differ from the number of MediaStore rows.
            for (int i = 0; i < files.length; i++) {
                if (files[i].toLowerCase().endsWith(".jpg")
                        || files[i].toLowerCase().endsWith(".png")
                        || files[i].toLowerCase().endsWith(".jpeg")) {
                    count++;
                }
            }
            albumInfo.setImageCount(count);
            activity.albumList.add(albumInfo);
            // Tracks the directory with the most images; on a tie, the earlier directory is kept
            // because the comparison is strict.
            if (count > activity.maxCount) {
                activity.maxCount = count;
                activity.imageDir = parentFile;
            }
        }
        if (mCursor != null) mCursor.close();
        activity.selectedPaths = null;
        activity.imageScanHandler.sendEmptyMessage(0x0110);
    }
}
