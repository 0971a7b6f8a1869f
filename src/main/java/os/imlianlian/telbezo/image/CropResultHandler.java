/*
 * Turns upload outcomes into the crop screen's result. For 52101 it returns info 1 with the server
 * JSON under "json". For 52102 it returns info 10. Both finish with result code 604.
 */
package os.imlianlian.telbezo.image;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CropResultHandler extends Handler {
    final CropAndSendImg cropActivity;

    CropResultHandler(CropAndSendImg cropActivity) {
        super();
        this.cropActivity = cropActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Dismissing comes first, so the dialog closes for any message, including codes not
        // handled below.
        cropActivity.dismissProgress();
        switch (msg.what) {
            case 52101:
                Intent result = new Intent();
                result.putExtra("info", 1);
                Bundle bundle = msg.getData();
                if (null != bundle) {
                    result.putExtra("json", bundle.getString("json"));
                }
                cropActivity.setResult(604, result);
                cropActivity.finish();
                break;
            case 52102:
                result = new Intent();
                result.putExtra("info", 10);
                cropActivity.setResult(604, result);
                cropActivity.finish();
                break;
        }
    }
}
