/*
 * Runs the blocking PayTask.pay call off the main thread. It hands the raw result string to the
 * activity's handler as a what 1 message, which PayHandler processes on the main thread.
 */
package os.android.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final Alipay activity;
    final String payInfo;

    PayRunnable(Alipay activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(this.activity).pay(this.payInfo);
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        this.activity.handler.sendMessage(message);
    }
}
