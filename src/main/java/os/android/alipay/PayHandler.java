/*
 * Turns the payment result posted by PayRunnable into a toast and closes the Alipay activity. The
 * raw result string is parsed by PayResultParser to get its status.
 */
package os.android.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class PayHandler extends Handler {
    final Alipay activity;

    PayHandler(Alipay activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Status "9000" is the success branch and "8000" the pending branch. Anything
                // else, a null status included, counts as failure, since TextUtils.equals accepts
                // null. Every branch finishes the activity.
                String resultStatus = new PayResultParser((String) msg.obj).getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    TelbeZoApplication.getInstance().showToast("支付成功");
                    // Result code 1325 is set only on success and only when the caller passed
                    // buyProp true. Otherwise the caller gets the default result.
                    if (this.activity.isBuyProp) {
                        this.activity.setResult(1325);
                    }
                    this.activity.finish();
                    break;
                }
                if (TextUtils.equals(resultStatus, "8000")) {
                    TelbeZoApplication.getInstance().showToast("支付结果确认中");
                    this.activity.finish();
                    break;
                }
                TelbeZoApplication.getInstance().showToast("支付失败");
                this.activity.finish();
                break;
            }
            case 2:
                TelbeZoApplication.getInstance().showToast("检查结果为：" + msg.obj);
                break;
            default:
                break;
        }
    }
}
