/*
 * Opens the lottery detail screen for a post's lottery code with type 4. A user whose phone is not
 * bound is sent to LoginGuideActivity instead. The given Context starts either activity.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.a.a.a.lottery.Post;
import os.imlianlian.telbezo.activity.LoginGuideActivity;
import os.imlianlian.telbezo.activity.LotteryDetailActivity;
import os.imlianlian.telbezo.dialog.CommonUtil;

class DetailClickListener implements View.OnClickListener {

	DetailClickListener(Context context, Post info) {
		this.context = context;
		this.info = info;
	}

	final Context context;
	final Post info;

	@Override
	public void onClick(View v) {
		if (!CommonUtil.isPhoneBound(context)) {
			Intent intent = new Intent(context,
					LoginGuideActivity.class);
			context.startActivity(intent);
		} else {
			// 跳转至商品详情
		Intent intent = new Intent(context,
				LotteryDetailActivity.class);
		intent.putExtra("id", info.getLotteryCode());
		intent.putExtra("type",
				4);
		context.startActivity(intent);
		}
	}
}
