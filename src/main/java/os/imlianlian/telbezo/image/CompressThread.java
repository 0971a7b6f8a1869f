/*
 * Runs the compression off the main thread. It scales a copy of the CompressImg bitmap to the
 * filter's width and saves it. It then crops that result to a centered square and saves that under
 * a name tied to the first file. Success posts message 52101 carrying both paths to the activity's
 * handler. A null or recycled bitmap or an empty saved path at either step posts 52102 instead.
 */
package os.imlianlian.telbezo.image;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;

import os.imlianlian.telbezo.dialog.ImageStore;
import os.imlianlian.telbezo.image.filter.FilterDefaults;

class CompressThread extends Thread {
    final CompressImg compressImg;

    CompressThread(CompressImg compressImg) {
        super();
        this.compressImg = compressImg;
    }

    @Override
    public void run() {
        super.run();
        compressImg.resultBitmap = Bitmap.createBitmap(compressImg.sourceBitmap);
        // Type 2 is the normal save type, and 3 is used when the caller asked for a random name.
        // The same type is passed to both saves.
        int compressType = 2;
        if (compressImg.useRandomName) {
            compressType = 3;
        }

        //先压缩，并保存
        compressImg.resultBitmap = compressImg.imageFilter
                .scaleToWidth(compressImg.resultBitmap);
        boolean hasError = false;
        ImageStore imageStore = new ImageStore(
                compressImg.savePath);

        if (compressImg.resultBitmap != null && !compressImg.resultBitmap.isRecycled()) {
            final String path = imageStore.saveBitmap(compressType, compressImg.resultBitmap);
            // saveBitmap signals failure with an empty path, and the square step runs only after
            // the full-size save has succeeded.
            if (path.equals("")) {
                hasError = true;
            } else {
                //再裁剪缩放为正方形，并保存
                compressImg.resultBitmap = FilterDefaults
                        .cropCenterSquare(compressImg.resultBitmap);
                if (compressImg.resultBitmap != null && !compressImg.resultBitmap.isRecycled()) {
                    // Passing the first path as the name keeps the square file paired with the
                    // full-size one.
                    final String squarePath = imageStore.saveBitmapWithName(compressType,
                            compressImg.resultBitmap, path);
                    if (squarePath.equals("")) {
                        hasError = true;
                    } else {
                        ArrayList<String> result = new ArrayList<String>();
                        // name[0]为方形图片，name[1]为前面那张
                        result.add(squarePath);
                        result.add(path);
                        Message msg = new Message();
                        msg.what = 52101;
                        msg.obj = result;
                        compressImg.resultHandler.sendMessage(msg);
                    }
                } else {
                    hasError = true;
                }
            }
        } else {
            hasError = true;
        }
        if (hasError) {
            compressImg.resultHandler
                    .sendEmptyMessage(52102);
        }
    }
}
