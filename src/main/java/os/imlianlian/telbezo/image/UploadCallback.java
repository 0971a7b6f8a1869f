/*
 * Receives the upload result for the crop screen. Success packs the server JSON into a 52101
 * message and failure sends 52102. A failure whose message equals "" first gets one retry through
 * uploadAndSend.
 */
package os.imlianlian.telbezo.image;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.ErrorReporter;

class UploadCallback extends com.qiniu.a.d {
    final CropAndSendImg cropActivity;

    UploadCallback(CropAndSendImg cropActivity) {
        super();
        this.cropActivity = cropActivity;
    }

    @Override
    public void a(Exception e) {
        if ("".equals(e.getMessage())) {
            // retried is shared with uploadAndSend, which skips re-saving the crop on the second
            // attempt, so at most one retry happens per screen.
            if (cropActivity.retried) {
                // 重试后仍然出错
                cropActivity.resultHandler.sendEmptyMessage(52102);
            } else {
                // 重试
                cropActivity.retried = true;
                cropActivity.uploadAndSend();
            }
        } else {
            // The failure result is posted before any report. The report carries the upload key,
            // token and message, so it is sent only when all three are non-empty.
            cropActivity.resultHandler.sendEmptyMessage(52102);
            // 上传七牛失败时也发送错误报告
            if (CommonUtil.isNotEmpty(e.getMessage())
                    && CommonUtil.isNotEmpty(cropActivity.uploader.getUploadToken())
                    && CommonUtil.isNotEmpty(cropActivity.uploader.getUploadKey())) {
                new ErrorReporter(cropActivity, cropActivity.uploader.getUploadKey(), cropActivity.uploader.getUploadToken(), e.getMessage()).report();
            }
        }

    }

    @Override
    public void a(JSONObject jsonObject) {
        Message msg = new Message();
        msg.what = 52101;
        Bundle b = new Bundle();
        // The JSON travels as a string in the message bundle, and CropResultHandler returns it as
        // the "json" extra.
        b.putString("json", jsonObject.toString());
        msg.setData(b);
        cropActivity.resultHandler.sendMessage(msg);
    }
}
