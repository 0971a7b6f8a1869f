package os.android.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final Alipay activity;
    final String payInfo;

    PayRunnable(Alipay paramAlipay, String paramString) {
        this.activity = paramAlipay;
        this.payInfo = paramString;
    }

    @Override
    public void run() {
        String str = new PayTask(this.activity).pay(this.payInfo);
        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.obj = str;
        this.activity.handler.sendMessage(localMessage);
    }
}
