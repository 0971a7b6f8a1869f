/*
 * Lets the user crop a picture passed by file path, optionally turn it, and then either save the
 * crop locally or save and upload it. The outcome goes back to the caller with result code 604 and
 * an "info" code. onCreate sizes the shared static FilterDefaults for the screen and decodes the
 * image within memory limits. Only on success does it build the crop view, the result handler and
 * the uploader. Upload outcomes arrive through UploadCallback, which may retry once, and through
 * onMessage. Both post to CropResultHandler, which hides the progress dialog and finishes.
 * onDestroy restores FilterDefaults because loading changes that static state.
 */
package os.imlianlian.telbezo.image;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.a.a.a.lottery.UploadType;
import com.telbezo.net.callback.ResponseListener;
import com.app.client.core.prefs.UserPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.ImageStore;
import os.imlianlian.telbezo.dialog.ImageUploader2;
import os.imlianlian.telbezo.dialog.LoadingDialogUtil;
import os.imlianlian.telbezo.image.filter.FilterDefaults;
import os.imlianlian.telbezo.image.filter.view.CropController;
import os.imlianlian.telbezo.image.filter.view.CropImageView;

public class CropAndSendImg extends Activity implements OnClickListener, ResponseListener {
    private Bitmap cropBitmap;
    private TextView cancelButton;
    private TextView sendButton;
    private CropImageView cropImageView;
    Handler resultHandler;
    private CropController cropController;
    /**
     * Package-private so UploadCallback can read the uploader's token and key, set retried and
     * post to resultHandler.
     */
    ImageUploader2 uploader;
    private String savePath;
    /**
     * Four weak slots, picked by rotateCount modulo 4 in rotateCropBitmap. Weak references let the
     * garbage collector drop a rotated copy when memory runs short.
     */
    private WeakReference<Bitmap> cachedBitmap1;
    private WeakReference<Bitmap> cachedBitmap2;
    private WeakReference<Bitmap> cachedBitmap3;
    private WeakReference<Bitmap> cachedBitmap4;
    /**
     * Set by the first send tap so that later taps do nothing, giving one save or upload per
     * screen.
     */
    private boolean submitted = false;
    /**
     * Set by UploadCallback before its single retry. When true, uploadAndSend skips re-saving the
     * crop, and a second empty-message failure is final.
     */
    boolean retried = false;
    private UploadType uploadType;
    private boolean needUpload = true;
    private String groupId;
    private com.qiniu.a.d uploadHandler;
    /**
     * Set when the source file is smaller than maxSizeLarge. The crop is then scaled to a 320×320
     * square instead of to the default width.
     */
    private boolean lowResolution = false;
    /**
     * Comes from the "other2_msg" extra. When set, a width-scaled copy of the whole uncropped
     * image is saved as type 4 before the crop.
     */
    private boolean other2Msg = false;

    @Override
    public void onResult(Object bucket, Object key, Object bodyKey, int totalSize,
                  int totalUpload, int percent) {
    }

    @Override
    public void onMessage(String reqName, int errorCode, int httpCode) {
        // A fatal HTTP code from the uploader ends the screen through the handler with info 10.
        if (uploader.isFatalError(httpCode)) {
            resultHandler.sendEmptyMessage(52102);
        }
    }

    private long lastRotateTime = 0L;

    @Override
    public void onClick(View view) {
        Intent result = new Intent();

        switch (view.getId()) {
            case R.id.img_iv_rotation:
                // Taps within 500 ms of the previous tap are dropped, yet the timestamp still
                // moves forward. A burst of fast taps therefore turns the image only once.
                long now = System.currentTimeMillis();
                if (now - lastRotateTime < 500L) {
                    lastRotateTime = now;
                    break;
                }
                lastRotateTime = now;

                long freeMemory = Runtime.getRuntime().freeMemory();
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                int maxMem = am.getMemoryClass();

                // Turning allocates a full new bitmap, so it is refused when less than 8 MiB of
                // heap is free and the app's memory class is under 32 MB.
                if (freeMemory < 1024 * 1024 * 8 && maxMem < 32) {
                    TelbeZoApplication.getInstance().showToast("");
                    break;
                }

                cropBitmap = rotateCropBitmap();
                // The controller is rebuilt around the turned bitmap and editing is restarted on
                // it.
                cropController = new CropController(CropAndSendImg.this, cropImageView, cropBitmap);
                cropController.startEditing();
                break;
            case R.id.cropimg_btn_cancel:
                result.putExtra("info", 9);
                setResult(604, result);
                CropAndSendImg.this.finish();
                break;
            case R.id.cropimg_btn_send:
                if (!submitted) {
                    submitted = true;
                    // With upload, the result arrives later through the callbacks. Without it, the
                    // crop is saved as type 1 and info 11 or 12 is returned at once.
                    if (needUpload) {
                        showProgress();
                        uploadAndSend();
                    } else {
                        result.putExtra("info", saveCroppedImage());
                        setResult(604, result);
                        CropAndSendImg.this.finish();
                    }
                }
                break;
        }

    }

    /**
     * @return 11 保存成功, 12 保存失败
     */
    private int saveCroppedImage(int type) {
        // Crops from the controller's current frame, then scales to a square when lowResolution is
        // set or to the default width otherwise. A null result or an empty saved path yields 12.
        Bitmap resultBitmap;

        // The extra full-image copy is saved first, so if it fails, no crop is saved.
        if (other2Msg) {
            Bitmap scaled = cropController
                    .scaleToWidth(cropBitmap);
            String path = new ImageStore(savePath).saveBitmap(4, scaled);
            boolean saved = !path.equals("");
            if (!saved) {
                return 12;
            }
        }

        resultBitmap = cropController.getCroppedBitmap();

        if (lowResolution) {
            resultBitmap = cropController.scaleToSquare(resultBitmap);
        } else {
            resultBitmap = cropController.scaleToWidth(resultBitmap);
        }
        if (null == resultBitmap) {
            return 12;
        }
        boolean saveFailed = new ImageStore(savePath).saveBitmap(type,
                resultBitmap).equals("");
        return saveFailed ? 12
                : 11;
    }

    // 根据屏幕分辨率适配不同尺寸图片
    private void adjustSizeForScreen() {
        // Target sizes follow screen width. Below 480 px the target is a 320 square with
        // maxSizeSmall 51,200 bytes. Below 640 px it is a 480 square with 117,000, and otherwise a
        // 640 square with 204,800. These static fields are shared with the compression screen.
        // useSmallSize is cleared here, so any caller that wants it must set it again afterwards.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        FilterDefaults.useSmallSize = false;
        if (screenWidth < 480) {
            FilterDefaults.defaultHeight = 320;
            FilterDefaults.defaultWidth = 320;
            FilterDefaults.maxSizeSmall = 50 * 1024;
        } else if (screenWidth < 640) {
            FilterDefaults.defaultHeight = 480;
            FilterDefaults.defaultWidth = 480;
            FilterDefaults.maxSizeSmall = 117000;
        } else {
            FilterDefaults.defaultHeight = 640;
            FilterDefaults.defaultWidth = 640;
            FilterDefaults.maxSizeSmall = 204800;
        }

    }

    private void initUploader() {
        savePath = UserPrefs.getUserString(this, "Uid");
        // This activity is both the context and the response listener whose onMessage sees HTTP
        // errors. The upload type given here is replaced in uploadAndSend by the one from the
        // intent.
        uploader = new ImageUploader2(this, this, UploadType.userHead);
        uploadHandler = new UploadCallback(this);
    }

    private void initHandler() {
        resultHandler = new CropResultHandler(this);
    }

    /**
     * Returns 8 on success, 5 when there is no path, decoding gives null or a side is zero, and 4
     * when reading throws. It returns 3 when memory is too low and 2 when the picture stays
     * smaller than the target size.
     */
    private int loadCropImage() {
        Bundle bundle = getIntent().getExtras();
        String path = null;
        boolean needDelete = false;
        if (null != bundle) {
            path = bundle.getString("path");
            needDelete = bundle.getBoolean("needdelete", false);
            uploadType = (UploadType) bundle.get("type");
        }
        if (null != path) {
            try {
                FileInputStream fis = new FileInputStream(path);
                int fsLength = fis.available();

                Options options = new Options();
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                long freeMemory = Runtime.getRuntime().freeMemory();

                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                int maxMem = am.getMemoryClass();

                int sampleSize = 1;
                // Same downsampling as the compression screen. A 3,276,800-byte file with
                // maxSizeSmall 204,800 gives sqrt(16) = 4, bumped to 5 when 4,096,000 bytes exceed
                // the free heap. Integer division and the int cast truncate, so a ratio of 20 also
                // gives 4.
                if (fsLength > FilterDefaults.maxSizeSmall * 4) {
                    int factor = (int) Math.sqrt(fsLength
                            / FilterDefaults.maxSizeSmall);
                    if (fsLength / factor * 5 > freeMemory) {
                        factor += 1;
                    }
                    options.inSampleSize = factor;
                    sampleSize = factor;
                }

                // Decoding goes ahead when the estimate fsLength / sampleSize² × 5 fits in the
                // free heap or the memory class exceeds 32 MB. For example, 3,276,800 / 16 × 5 =
                // 1,024,000 bytes. Otherwise the stream is closed and 3 is returned.
                if (fsLength / sampleSize / sampleSize * 5 < freeMemory
                        || maxMem > 32) {
                    Bitmap bitmap = BitmapFactory.decodeStream(fis, null,
                            options);

                    if (null != bitmap) {
                        // Files under maxSizeLarge are sent at low resolution, which lowers the
                        // target to 320×320 before the too-small check.
                        if (fsLength < FilterDefaults.maxSizeLarge) {
                            // 较小的图片用低分辨率发送
                            lowResolution = true;
                            FilterDefaults.defaultWidth = 320;
                            FilterDefaults.defaultHeight = 320;
                        }
                        // Small-size mode, set from the "other_msg" extra, turns the target into a
                        // 235:416 portrait. With width 640, the height becomes 416 × 640 / 235 =
                        // 1132 in integer math.
                        if (FilterDefaults.useSmallSize) {
                            FilterDefaults.defaultHeight = 416 * FilterDefaults.defaultWidth / 235;
                        }
                        if (bitmap.getWidth() < FilterDefaults.defaultWidth
                                || bitmap.getHeight() < FilterDefaults.defaultHeight) {
                            // A zero side cannot be scaled, so it returns 5.
                            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                                return 5;
                            } else if (bitmap.getWidth() < FilterDefaults.defaultWidth
                                    || bitmap.getHeight() < FilterDefaults.defaultHeight) {
                                // Only files large enough to have been downsampled can be decoded
                                // again with a smaller factor. For example, factor 4 with a
                                // 500-pixel width against a 640 target gives scale 1.28 and a new
                                // factor of (int)(4 / 1.28) = 3.
                                if (fsLength > FilterDefaults.maxSizeSmall * 4) {
                                    double scale = Math
                                            .max((FilterDefaults.defaultWidth + 0.0)
                                                            / bitmap.getWidth(),
                                                    (FilterDefaults.defaultHeight + 0.0)
                                                            / bitmap.getHeight()
                                            );
                                    freeMemory = Runtime.getRuntime().freeMemory();
                                    am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                    maxMem = am.getMemoryClass();
                                    sampleSize = (int) (options.inSampleSize / scale);
                                    // The memory check is repeated with fresh readings. The first
                                    // bitmap is recycled and the file reopened because the first
                                    // stream has already been consumed.
                                    if (fsLength / sampleSize * 5 < freeMemory
                                            || maxMem > 32) {
                                        bitmap.recycle();
                                        options.inSampleSize = sampleSize;
                                        fis = new FileInputStream(path);
                                        bitmap = BitmapFactory.decodeStream(
                                                fis, null, options);
                                        // 重新解码后仍小于最小尺寸
                                        if (bitmap.getWidth() < FilterDefaults.defaultWidth
                                                || bitmap.getHeight() < FilterDefaults.defaultHeight) {
                                            return 2;
                                        }
                                    } else {
                                        if (maxMem < 32) {
                                            TelbeZoApplication.getInstance()
                                                    .showToast("");
                                            return 3;
                                        } else {
                                            TelbeZoApplication.getInstance()
                                                    .showToast("");
                                            return 3;
                                        }
                                    }
                                } else {
                                    return 2;
                                }
                            }
                        }
                        // The source file is removed only after a bitmap that passes the size
                        // rules is kept.
                        if (needDelete) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        cropBitmap = bitmap;
                    } else {
                        TelbeZoApplication.getInstance().showToast("图片处理出错");
                        return 5;
                    }

                } else {
                    if (maxMem < 32) {
                        TelbeZoApplication.getInstance().showToast("");
                        fis.close();
                        return 3;
                    } else {
                        TelbeZoApplication.getInstance().showToast("");
                        fis.close();
                        return 3;
                    }
                }
            } catch (FileNotFoundException e) {
                TelbeZoApplication.getInstance().showToast("图片处理出错");
                if (null != e) {
                    e.printStackTrace();
                }
                return 4;
            } catch (Exception e) {
                TelbeZoApplication.getInstance().showToast("图片处理出错");
                if (null != e) {
                    e.printStackTrace();
                }
                return 4;
            }
        }
        if (cropBitmap != null) {
            return 8;
        } else {
            return 5;
        }
    }

    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.cropimg_btn_cancel);
        sendButton = (TextView) findViewById(R.id.cropimg_btn_send);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        findViewById(R.id.img_iv_rotation).setOnClickListener(this);
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        cropController = new CropController(this, cropImageView, cropBitmap);
        cropController.startEditing();
    }

    private int saveCroppedImage() {
        // Type 1 is also the slot that uploadAndSend reads back with getSavedFile(1).
        return saveCroppedImage(1);
    }

    /**
     * @return 错误代码
     */
    final int uploadAndSend() {
        // Returns 12 if the first-time crop save fails and 5 if the saved type-1 file is missing.
        // It returns 8 once the file has been handed to the uploader, whose outcome reaches
        // UploadCallback.
        if (!retried) {
            // 首次先保存裁剪后的图片，失败则直接返回
            int code = saveCroppedImage();
            if (code == 12) {
                dismissProgress();
                TelbeZoApplication.getInstance().showToast("");
                return code;
            }
        }

        // 上传已保存的图片
        uploader.setUploadType(uploadType);
        File imgFile = new ImageStore(savePath).getSavedFile(1);
        if (imgFile == null || !imgFile.exists()) {
            dismissProgress();
            TelbeZoApplication.getInstance().showToast("");
            return 5;
        }
        // The group id is sent as the custom upload parameter "x:groupId" only when it is present.
        if (CommonUtil.isNotEmpty(groupId)) {
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("x:groupId", groupId);
            uploader.setExtraParams(extras);
        }
        uploader.upload(imgFile, uploadHandler);
        return 8;
    }

    private void showProgress() {
        progressShowing = true;
        LoadingDialogUtil.showLoading(this, "", 0);
    }

    private boolean progressShowing = false;

    /**
     * Called from CropResultHandler and on local failures. It asks the helper to dismiss the
     * dialog every time.
     */
    final void dismissProgress() {
        if (progressShowing) {
            progressShowing = false;
        }
        LoadingDialogUtil.dismissLoading();
    }

    private int rotateCount = 0;

    /**
     * @return 裁剪中的图片旋转90°的图片
     */
    public Bitmap rotateCropBitmap() {
        Bitmap result;
        // Each call advances the counter, so the slots are visited in turn. A slot that still
        // holds a bitmap is returned as is. Otherwise cropBitmap is turned 90° with filtering into
        // a new bitmap. The caller stores the result back into cropBitmap, so successive calls
        // turn it further.
        rotateCount = (rotateCount + 1);
        WeakReference<Bitmap> cacheBitmap = null;
        switch (rotateCount % 4) {
            case 0:
                cacheBitmap = cachedBitmap1;
                break;
            case 1:
                cacheBitmap = cachedBitmap2;
                break;
            case 2:
                cacheBitmap = cachedBitmap3;
                break;
            case 3:
                cacheBitmap = cachedBitmap4;
                break;
        }
        if (null == cacheBitmap || null == cacheBitmap.get()) {
            // not cached
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            result = Bitmap.createBitmap(cropBitmap, 0, 0,
                    cropBitmap.getWidth(), cropBitmap.getHeight(), matrix, true);
            cacheBitmap = new WeakReference<Bitmap>(result);
        } else {
            // 直接从缓存拿
            result = cacheBitmap.get();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizing must run before loading because loadCropImage reads FilterDefaults and may change
        // it. useSmallSize is set after sizing because the sizing call clears that flag.
        adjustSizeForScreen();
        Intent intent = getIntent();
        if(intent.getBooleanExtra("other_msg",false)){
            FilterDefaults.useSmallSize = true;
        }
        int resultCode = loadCropImage();
        if (resultCode != 8) {
            Intent result = new Intent();
            result.putExtra("info", resultCode);
            setResult(604, result);
            CropAndSendImg.this.finish();
        } else {
            setContentView(R.layout.activity_crop_send_img);
            // These extras are read only after a successful load. initViews needs cropBitmap, and
            // the handler and uploader must exist before any send tap.
            needUpload = intent.getBooleanExtra("needupload", true);
            groupId = intent.getStringExtra("groupId");
            other2Msg = intent.getBooleanExtra("other2_msg", false);
            initViews();
            initHandler();
            initUploader();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 恢复按屏幕设置的默认尺寸（小图、小尺寸模式改动过），以免影响之后的压缩和裁剪
        adjustSizeForScreen();
    }
}
