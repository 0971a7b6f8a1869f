/*
 * Shows the result screen after a purchase: the title reads charge_success and the body states how
 * many coupons were bought, taken from the int extra "info" and shown as 0 when that extra is
 * absent. The back text only closes this screen, while btn_telbezo opens MainActivity with "order"
 * set to "skip" and then closes this one.
 */
package os.imlianlian.telbezo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.BaseActivity;
import os.imlianlian.telbezo.activity.MainActivity;

public class ChargePayFinishActivity extends BaseActivity implements View.OnClickListener{
	private void initViews(){
		initTitleViews();
		titleLeftText.setText("  ");
		titleRightText.setVisibility(View.GONE);
		titleText.setText(R.string.charge_success);
		titleLeftText.setOnClickListener(this);	
		
		((TextView) findViewById(R.id.tv_charge_result)).setText("您已购买的"
				+ getIntent().getIntExtra("info", 0)
				+ "张由一块抢宝提供的优惠券并获得相应数量的夺宝币");
		findViewById(R.id.btn_telbezo).setOnClickListener(this);
	}
	private void goToMain(){
		Intent intent = new Intent(ChargePayFinishActivity.this, MainActivity.class);
		intent.putExtra("order", "skip");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Closing after startActivity takes this result screen off the back stack, so Back from
		// the main screen does not return here.
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.btn_telbezo:
			goToMain();			
			break;
		default:
			break;
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_finish);
		
		initViews();	
	}
}
