/*
 * Starts a camera capture or gallery pick with startActivityForResult, then turns the returned
 * image into a path that it hands to either CompressImg or CropAndSendImg under request code 603.
 * The host Activity must forward its onActivityResult calls to handleActivityResult, which maps
 * each outcome to an int code. photoPath is written by takePhoto and read when the 600 result
 * arrives. The flag setters must run before that result, because their values are copied into the
 * next screen's extras. After the crop or compress screen finishes, parseJsonExtra reads its JSON
 * reply and uploadFile or uploadCompressed sends a file through a new ImageUploader2.
 */
package os.imlianlian.telbezo.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.UploadType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.ImageStore;
import os.imlianlian.telbezo.dialog.ImageUploader2;

/*
 * Handle all picture&camera activity.
 */
public class ImgHandler {

    /**
     * Every startActivityForResult call casts this to Activity, so it must be an Activity and not
     * an application context.
     */
    private Context context;
    /**
     * Replaced on every successful uploadFile call and null until the first one; getUploader
     * returns the latest.
     */
    private ImageUploader2 uploader;

    private UploadType imageType;// 上传文件的类型
    private String groupId; // 群Id
    private boolean otherMsg;// 是否是其它消息喂
    private boolean other2Msg;// 是否是领取 消息补救
    private String storageDir;
    // 是否启用压缩模式,不启用时上传原文件
    private boolean compressMode;
    /**
     * The "randomName" extra is added only when this is true; when it is false the extra is
     * absent.
     */
    private boolean randomNameEnabled;

    /**
     * Forwarded as the "needupload" extra to the next screen in both the camera and gallery paths.
     */
    private boolean needUpload;

    /**
     * Every flag starts false, except needUpload, which starts true, and photoPath starts empty,
     * so a 600 result that arrives before takePhoto returns 6.
     */
    public ImgHandler(Context context, UploadType type)
    {
        photoPath = "";
        needUpload = true;
        compressMode = false;
        randomNameEnabled = false;
        otherMsg = false;
        other2Msg = false;
        this.context = context;
        imageType = type;
        // 获取账号的存储目录
        storageDir = UserPrefs.getUserString(context, "Uid");
    }

    /*
     * 处理onActivityResult， 负责上传和跳转到图片压缩/裁减界面
     */
    public int handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Codes 600 and 601 are the ones takePhoto and pickPhoto use, and 603 is the one this
        // method uses when it launches the crop or compress screen.
        switch (requestCode)
        {
            case 600: // 拍照返回
            {
                // The target screen is chosen before resultCode is checked. groupId and the two
                // message flags go only to the crop screen, never to CompressImg.
                Intent intent;
                if (compressMode)
                    intent = new Intent(context, CompressImg.class);
                else
                {
                    intent = new Intent(context, CropAndSendImg.class);
                    if (groupId != null)
                        intent.putExtra("groupId", groupId);
                    intent.putExtra("other_msg", otherMsg);
                    intent.putExtra("other2_msg", other2Msg);
                }

                if (resultCode != Activity.RESULT_OK)// 发生错误，停止
                    return 6;

                // photoPath is empty when no capture was started through takePhoto.
                if (!CommonUtil.isNotEmpty(photoPath))
                    return 6;

                File photo = new File(photoPath);
                // The file exists only if the camera app wrote to the EXTRA_OUTPUT file set in
                // takePhoto.
                if (!photo.exists())
                    return 6;

                intent.putExtra("path", photoPath);
                // "needdelete" is sent only for camera shots, whose file this class created, and
                // not for gallery images.
                intent.putExtra("needdelete", true);

                intent.putExtra("type", imageType);
                intent.putExtra("needupload", needUpload);
                if (randomNameEnabled)
                    intent.putExtra("randomName", randomNameEnabled);

                ((Activity) context).startActivityForResult(intent,
                        603);
                // After launching the next screen, control falls through to return 8.
                break;
            }

            case 601: // 相册返回
            {
                if (resultCode != Activity.RESULT_OK)// 发生错误，停止
                    return 7;

                // A null data Intent gives 5, the same code as an unsuccessful 603 result.
                if (data != null)
                {
                    Intent intent;
                    if (compressMode)
                        intent = new Intent(context, CompressImg.class);
                    else
                    {
                        intent = new Intent(context, CropAndSendImg.class);
                        if (groupId != null)
                            intent.putExtra("groupId", groupId);
                        intent.putExtra("other_msg", otherMsg);
                        intent.putExtra("other2_msg", other2Msg);
                    }

                    final Uri uri = data.getData();
                    Log.d("ImgHandler", "uri=" + uri + ", authority=" + uri.getAuthority());
                    // A URI with no authority, such as a file URI, is used as a path directly. A
                    // content URI is resolved through its MediaStore DATA column.
                    if (TextUtils.isEmpty(uri.getAuthority()))
                    {
                        Log.d("may", "path=" + uri.getPath());
                        intent.putExtra("path", uri.getPath());
                    } else
                    {
                        Cursor cursor = context.getContentResolver().query(uri,
                                new String[] { MediaStore.Images.Media.DATA },
                                null, null, null);
                        // A null cursor gives 4 and no screen is launched.
                        if (cursor == null)
                            return 4;

                        // Only the first row of the query is read.
                        cursor.moveToFirst();
                        String path = cursor
                                .getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                        Log.d("ImgHandler", "path=" + path);
                        intent.putExtra("path", path);
                    }

                    intent.putExtra("type", imageType);
                    intent.putExtra("needupload", needUpload);
                    if (randomNameEnabled)
                        intent.putExtra("randomName", randomNameEnabled);
                    ((Activity) context).startActivityForResult(intent,
                            603);
                } else
                    return 5;
                break;
            }
            case 603: // 压缩/裁减界面返回
                // Only result code 604 with extras yields the screen's own "info" value. A cancel,
                // any other code, or missing extras all give 5.
                if (604 == resultCode)
                {
                    Bundle bundle = data.getExtras();
                    if (bundle != null)
                    {
                        return bundle.getInt("info");
                    }
                }
                return 5;
            default:
                break;
        }
        // 8 is returned both after a 600 or 601 result launches the next screen and for any
        // unknown request code.
        return 8;
    }

    /**
     * 解析结果的json数据
     *
     */
    public JSONObject parseJsonExtra(Intent data) {
        // Returns null when data or its extras are null, or when the "json" extra fails to parse.
        // Parse errors are only printed.
        String jsonString = null;
        JSONObject obj = null;
        if (data != null)
        {
            Bundle bundle = data.getExtras();

            if (bundle != null)
            {
                jsonString = bundle.getString("json");
                try
                {
                    obj = new JSONObject(jsonString);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return obj;
    }

    public ImageUploader2 getUploader() {
        return uploader;
    }

    /**
     * @param needUpload
     *            the needUpload to set
     */
    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    /**
     * @param mode 设置压缩模式
     * @param random 设置文件名随机生成标志
     */
    public void setCompressFlags(boolean mode, boolean random) {
        // Differs from setCompressMode in that it changes the random-name flag instead of the
        // upload type.
        compressMode = mode;
        randomNameEnabled = random;
    }

    /**
     * 设置压缩模式标志
     *
     * @param mode
     *            是否启用唯一文件压缩模式
     * @param type
     *            如果启用了压缩模式，指定上传类型
     */
    public void setCompressMode(boolean mode, UploadType type) {
        // Also replaces the upload type that is sent as the "type" extra and passed to
        // ImageUploader2.
        compressMode = mode;
        imageType = type;
    }

    /**
     *
     * @param notify
     *            调用者监听器
     * @param listener
     *            七牛监听器
     */
    public boolean uploadCompressed(ResponseListener notify,
                                    com.qiniu.a.d listener) {
        // 上传文件到指定的目录（按照账号内部区分，获取压缩过的文件）
        ImageStore imageStore = new ImageStore(storageDir);
        // The path is built from the per-account directory read at construction, for example
        // <cacheDir>/compressimg.png. It returns false if that file is not there.
        String filename = imageStore.getCacheDir() + File.separator
                + "compressimg.png";
        return uploadFile(notify, filename, listener);
    }

    /**
     * 上传指定文件
     *
     * @param notify
     *            调用者监听器
     * @param path
     *            文件路径
     * @param listener
     *            七牛监听器
     */
    public boolean uploadFile(ResponseListener notify, String path,
                              com.qiniu.a.d listener) {
        // A true result means only that the file existed and upload was called on a fresh
        // uploader. Any outcome comes back through the listeners.
        File file = new File(path);
        if (file != null && file.exists())
        {
            uploader = new ImageUploader2(context, notify, imageType);
            uploader.upload(file, listener);
            return true;
        }
        return false;
    }

    /**
     * 拍照
     */
    private String photoPath; // 拍照后的图片路径
    /**
     * Returns false without starting anything when external storage is not mounted or the capture
     * Intent cannot be launched.
     */
    public boolean takePhoto()
    {
        boolean res = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))// sd卡存在的情况下
        {
            try
            {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // photoPath first holds the storage root, so that directory can be created if
                // needed, and then gets a file name built from the current time in milliseconds.
                photoPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();// 获取sd卡的绝对路径
                File dir = new File(photoPath);
                if (!dir.exists())
                    dir.mkdir();

                // 存放拍摄图片的文件
                photoPath += "/"
                        + String.valueOf(System.currentTimeMillis()) + ".jpg";
                File file = new File(photoPath);
                // Makes the camera write to this file, which the 600 branch of
                // handleActivityResult later checks for.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                intent.putExtra("outputFormat",
                        Bitmap.CompressFormat.JPEG.toString());
                ((Activity) context).startActivityForResult(intent,
                        600);
                res = true;
            } catch (Exception e)
            {
                // Any exception, including when no camera activity is found, ends here with a
                // toast, and res stays false.
                TelbeZoApplication.getInstance().showToast("选择照片出错---No Activity found");
            }
        }

        return res;
    }

    /**
     * 从相册选取
     */
    public boolean pickPhoto()
    {
        // The result arrives in handleActivityResult under request code 601.
        boolean res = true;
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            ((Activity) context).startActivityForResult(intent,
                    601);
        } catch (Exception e)
        {
            TelbeZoApplication.getInstance().showToast("选择照片出错---No Activity found");
        }

        return res;
    }


    /**
     * Uses the same account cache directory as uploadCompressed but a different file name. It only
     * builds the path and does not check that the file exists.
     */
    public String getSmallCompressPath() {
        ImageStore imageStore = new ImageStore(storageDir);
        return imageStore.getCacheDir() + File.separator
                + "small-compressimg.png";
    }

}
