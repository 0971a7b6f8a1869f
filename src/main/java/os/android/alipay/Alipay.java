/*
 * Starts an Alipay payment from the order string in the "info" intent extra on a background
 * thread. PayHandler then reacts to the result on the main thread and closes this activity.
 */
package os.android.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

@SuppressLint({"HandlerLeak"})
public class Alipay extends Activity {
    boolean isBuyProp;
    Handler handler = new PayHandler(this);

    private void pay(String payInfo) {
        new Thread(new PayRunnable(this, payInfo)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pay(getIntent().getStringExtra("info"));
        this.isBuyProp = getIntent().getBooleanExtra("buyProp", false);
    }
}
