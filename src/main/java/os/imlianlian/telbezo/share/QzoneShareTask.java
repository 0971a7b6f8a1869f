/*
 * Runnable that carries a prepared Qzone bundle and callback onto the thread started by
 * QqShareHelper.shareToQzone, where it calls the SDK with a QqShareCallback.
 */
package os.imlianlian.telbezo.share;

import android.os.Bundle;

class QzoneShareTask implements Runnable{
  
  final QqShareHelper helper;
  final Bundle bundle;
  final ShareCallback callback;
  
  QzoneShareTask(QqShareHelper helper,Bundle bundle, ShareCallback callback) {
    this.helper = helper;
    this.bundle = bundle;
    this.callback = callback;
  }

  @Override
  public void run() {
    helper.tencent.shareToQzone(helper.activity, bundle,
        new QqShareCallback(helper,callback));
  }

}
