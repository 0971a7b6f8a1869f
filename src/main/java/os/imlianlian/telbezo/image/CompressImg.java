/*
 * Shows a picture from a file path passed in the intent, lets the user turn it in 90° steps, and
 * on submit compresses it on a worker thread. onCreate decodes the file first. If that fails, the
 * screen finishes at once with result code 604 and an "info" error code, and the layout is built
 * only on success. initViews wires the buttons, the filter, the worker and the handler, all of
 * which must exist before submit. CompressThread reads the package-private fields and reports
 * through resultHandler, and CompressResultHandler then hides the loading dialog and closes the
 * screen with the outcome.
 */
package os.imlianlian.telbezo.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.client.core.prefs.UserPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.LoadingDialogUtil;
import os.imlianlian.telbezo.image.filter.FilterDefaults;
import os.imlianlian.telbezo.image.filter.FilterFactory;
import os.imlianlian.telbezo.image.filter.ImageFilter;

public class CompressImg extends BaseActivity implements OnClickListener {
    /**
     * Package-private so CompressThread can read the bitmap to compress, the save folder, the
     * filter, the naming flag and the handler to report to.
     */
    Bitmap sourceBitmap;
    Bitmap resultBitmap;
    String savePath;
    Handler resultHandler;
    private ImageView imageView;
    ImageFilter imageFilter;
    boolean useRandomName;

    private Thread compressThread; // 压缩任务

    private Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        return imageFilter.rotate(bitmap, rotate);
    }

    private void initViews() {
        initPreview();
        TextView cancelButton = (TextView) findViewById(R.id.compress_tv_cancel);
        TextView submitButton = (TextView) findViewById(R.id.compress_tv_submit);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.compress_iv_turn).setOnClickListener(this);
        // The user's "Uid" preference is used as the folder argument for ImageStore in the worker.
        savePath = UserPrefs.getUserString(this, "Uid");
        imageFilter = FilterFactory.create();
        // The worker is created once per screen. A Thread can be started only once, so a repeated
        // submit makes start throw IllegalThreadStateException, which the empty catch in
        // startCompress swallows.
        compressThread = new CompressThread(CompressImg.this);
        // A no-argument Handler binds to the current thread's Looper. Because it is created here
        // on the main thread, the worker's messages are handled on the main thread, where the
        // dialog and finish calls run.
        resultHandler = new CompressResultHandler(this);
    }

    private void initPreview() {
        imageView = (ImageView) findViewById(R.id.compress_img);
        imageView.setImageBitmap(sourceBitmap);
    }

    private void startCompress() {
        // 开始压缩线程
        showProgress();
        try {
            compressThread.start();
        } catch (Exception e) {

        }
    }

    private void showProgress() {
        loading = true;
        LoadingDialogUtil.showLoading(this, "", 0);
    }

    /**
     * Called from the result handler and from onPause. It asks the helper to dismiss the loading
     * dialog whether or not the flag was set.
     */
    final void dismissProgress() {
        if (loading) {
            loading = false;
        }
        LoadingDialogUtil.dismissLoading();
    }

    /**
     * @return 错误代码(图片数据加载过程中的错误)
     */
    private int loadSourceBitmap() {
        // Returns 8 when a bitmap is decoded. It returns 5 when there is no path or decoding gives
        // null, and 4 when opening or reading the file throws.
        Bundle bundle = getIntent().getExtras();
        String path = null;
        boolean needDelete = false;
        if (null != bundle) {
            path = bundle.getString("path");
            needDelete = bundle.getBoolean("needdelete", false);
            useRandomName = bundle.getBoolean("randomName", false);
        }
        if (null != path) {
            try {
                FileInputStream fis = new FileInputStream(path);
                // available() on a freshly opened file stream serves as the file size for choosing
                // a downsampling factor.
                int fsLength = fis.available();

                Options options = new Options();
                options.inJustDecodeBounds = false;
                // RGB_565 stores two bytes per pixel instead of four, halving the decoded memory.
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                long freeMemory = Runtime.getRuntime().freeMemory();
                // Files over four times maxSizeSmall are downsampled by about the square root of
                // their size ratio. For example, with maxSizeSmall 204800 a 3,276,800-byte file
                // gives 3276800 / 204800 = 16, so the factor is 4. It is raised to 5 when 3276800
                // / 4 * 5 = 4,096,000 exceeds the free heap.
                if (fsLength > FilterDefaults.maxSizeSmall * 4) {
                    int sampleSize = (int) Math.sqrt(fsLength
                            / FilterDefaults.maxSizeSmall);
                    if (fsLength / sampleSize * 5 > freeMemory) {
                        sampleSize += 1;
                    }
                    options.inSampleSize = sampleSize;
                }

                Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
                if (null == bitmap) {
                    TelbeZoApplication.getInstance().showToast("图片处理出错");
                    return 5;
                }
                sourceBitmap = bitmap;
                // The source file is deleted only after a successful decode, so a failed load
                // leaves it in place.
                if (needDelete) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (FileNotFoundException e) {
                if (null != e) {
                    e.printStackTrace();
                }
                return 4;
            } catch (Exception e) {
                if (null != e) {
                    e.printStackTrace();
                }
                return 4;
            }
        }

        if (sourceBitmap != null) {
            return 8;
        } else {
            return 5;
        }
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        switch (v.getId()) {
            case R.id.compress_tv_cancel:
                // Cancel returns info 9 under result code 604, the code every exit of this screen
                // uses.
                data.putExtra("info", 9);
                setResult(604, data);
                CompressImg.this.finish();
                break;
            case R.id.compress_tv_submit:
                startCompress();
                break;
            case R.id.compress_iv_turn:
                // Rotation replaces sourceBitmap itself, so a later submit compresses the rotated
                // image.
                sourceBitmap = rotateBitmap(sourceBitmap, 90);
                imageView.setImageBitmap(sourceBitmap);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decoding happens before any layout work, so a failed load finishes the screen without
        // ever building the views.
        int resultCode = loadSourceBitmap();
        if (resultCode != 8) {
            Intent result = new Intent();
            result.putExtra("info", resultCode);
            setResult(604, result);
            this.finish();
        } else {
            // requestWindowFeature has to run before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_compressimg);
            initViews();
        }
    }

    @Override
    protected void onPause() {
        // Hiding the dialog on pause keeps it from outliving the visible screen.
        dismissProgress();
        super.onPause();
    }
}
