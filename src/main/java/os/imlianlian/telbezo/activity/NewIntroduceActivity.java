/*
 * Shows the introduction layout; tapping iv_ok goes to NewIntroduceCloseListener, which receives
 * this activity.
 */
package os.imlianlian.telbezo.activity;

import android.os.Bundle;

import os.imlianlian.telbezo.R;

public class NewIntroduceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_introduce);
        findViewById(R.id.iv_ok).setOnClickListener(new NewIntroduceCloseListener(this));
    }

}
