package os.android.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

@SuppressLint({"HandlerLeak"})
public class Alipay extends Activity {
    boolean isBuyProp;
    Handler handler = new PayHandler(this);

    private void pay(String paramString) {
        new Thread(new PayRunnable(this, paramString)).start();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        pay(getIntent().getStringExtra("info"));
        this.isBuyProp = getIntent().getBooleanExtra("buyProp", false);
    }
}
