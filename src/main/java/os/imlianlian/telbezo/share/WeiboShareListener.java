/*
 * Handles the response to a text-only Weibo status update. Success gives onSuccess, and an IO
 * failure gives onFailure with the exception message. For a server error the message is parsed as
 * JSON: an error_code in the listed set gives onErrorCode(1), and any other code or an unparsable
 * message gives onFailure. A null callback silences every outcome.
 */
package os.imlianlian.telbezo.share;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONObject;

class WeiboShareListener implements RequestListener{
  final ShareCallback callback;
  final WeiboShareManager manager;

  WeiboShareListener(WeiboShareManager manager, ShareCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }
  
  public void onComplete(String response) {
    if (callback != null) {
      callback.onSuccess();
    }
  }

  @Override
  public void onIOException(IOException e) {
    if (callback != null) {
      System.out.println(e.getMessage() == null ? "" : e.getMessage()
          + " ---weibo share --error");

      callback.onFailure("" + (e.getMessage() == null ? "" : e.getMessage()));
    }
  }

  @Override
  public void onError(WeiboException error) {
    try {
      JSONObject json = new JSONObject(error.getMessage());
      // optInt yields 0 when error_code is absent, so such a body takes the onFailure branch.
      int code = json.optInt("error_code");
      // 授权时效已过，需要重新授权
      if (code == 21314 || code == 21315 || code == 21316 || code == 21317 || code == 21319
          || code == 21327) {
        if (callback != null) {
          callback.onErrorCode(1);
        }
      } else {
        if (callback != null) {
          System.out.println(error.getMessage() == null ? "" : error.getMessage()
              + " ---weibo share --error");

          callback.onFailure("" + (error.getMessage() == null ? "" : error.getMessage()));
        }
      }
    } catch (Exception e) {

      if (callback != null) {
        System.out.println(error.getMessage() == null ? "" : error.getMessage()
            + " ---weibo share --error");

        callback.onFailure("" + (error.getMessage() == null ? "" : error.getMessage()));
      }
    }
  }
}
