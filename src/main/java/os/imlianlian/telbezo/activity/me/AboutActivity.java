/*
 * Shows a static about screen with a title bar whose left item closes the activity, a fixed
 * version label, and a user-agreement entry. That entry opens the general web view activity with a
 * title and a page address passed as extras. onCreate sets the layout before initViews looks up
 * any views.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.activity.GeneralWebViewActivity;

public class AboutActivity extends BaseActivity implements OnClickListener {

	private TextView versionText;

	private void initViews() {
		initTitleViews();
		versionText = (TextView) findViewById(R.id.version_tv);

		this.titleLeftText.setText("  ");
		this.titleLeftText.setOnClickListener(this);
		this.titleText.setText("关于我们");
		this.titleRightText.setVisibility(View.GONE);
		this.versionText.setText("版本号 v1.0.0 (1)");

		this.findViewById(R.id.tv_yonghuxieyi).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.tv_yonghuxieyi:
			// The heading and page address travel under the keys name and url, so the receiving
			// activity has to read exactly these keys.
			Intent i = new Intent(AboutActivity.this,
					GeneralWebViewActivity.class);
			i.putExtra("name", "用户协议");
			i.putExtra("url", "http://treasure.example/helper/xieyi/xieyi.htm");
			startActivity(i);
			break;
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
	}
}
