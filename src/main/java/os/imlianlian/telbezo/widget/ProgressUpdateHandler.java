/*
 * Reacts to download-progress messages by showing the progress layout once the current value
 * reaches the maximum.
 */
package os.imlianlian.telbezo.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class ProgressUpdateHandler extends Handler {
    final ProgressViewDownLoad progressView;

    ProgressUpdateHandler(ProgressViewDownLoad progressView){
        this.progressView = progressView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //如果加载完成则显示内容
        if(progressView.progressMax - progressView.progressCurrent <= 0){
            progressView.progressLl.setVisibility(View.VISIBLE);
            // The layout gets wrap-content width and the progress view's current height.
            progressView.progressLl.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, progressView.getHeight()));
        }
    }
}
