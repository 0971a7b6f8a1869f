/*
 * Click handler that opens the in-app web view activity on the user agreement page, started from
 * the account form's activity.
 */
package os.imlianlian.telbezo.widget;

import android.content.Intent;
import android.view.View;

import os.imlianlian.telbezo.activity.GeneralWebViewActivity;

class AgreementClickListener implements View.OnClickListener {
    final RegistViewAccount account;

    AgreementClickListener(RegistViewAccount account){
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(account.activity, GeneralWebViewActivity.class);
        // The page title and the page address are passed as string extras under the keys name and
        // url.
        intent.putExtra("name", "用户协议");
        intent.putExtra("url", "http://service.example/helper/xieyi/xieyi.htm");
        account.activity.startActivity(intent);
    }
}
