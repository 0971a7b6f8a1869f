/*
 * Receives the compression worker's outcome on the main thread, hides the loading dialog and
 * closes the screen with result code 604. Message 52101 maps to info 11 and 52102 to info 12, and
 * any other code only hides the dialog.
 */
package os.imlianlian.telbezo.image;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class CompressResultHandler extends Handler {
    final CompressImg compressActivity;

    CompressResultHandler(CompressImg compressActivity) {
        this.compressActivity = compressActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        compressActivity.dismissProgress();
        switch (msg.what) {
            case 52101:
                Intent result = new Intent();
                result.putExtra("info", 11);
                ArrayList<String> paths = (ArrayList<String>) msg.obj;
                // The path list is returned as "name" only when it holds exactly two entries, the
                // square path and the full-size path.
                if (null != paths && paths.size() == 2) {
                    result.putExtra("name", paths);
                }
                compressActivity.setResult(604, result);
                compressActivity.finish();
                break;
            case 52102:
                result = new Intent();
                result.putExtra("info", 12);
                compressActivity.setResult(604, result);
                compressActivity.finish();
                break;

        }
    }
}
