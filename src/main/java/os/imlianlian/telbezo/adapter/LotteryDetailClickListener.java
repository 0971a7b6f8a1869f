package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.view.View;

import com.a.a.a.lottery.Post;
import os.imlianlian.telbezo.activity.LoginGuideActivity;
import os.imlianlian.telbezo.activity.LotteryDetailActivity;
import os.imlianlian.telbezo.dialog.CommonUtil;

class LotteryDetailClickListener implements View.OnClickListener {

	LotteryDetailClickListener(ShowInfoAdapter2 owner, Post info) {
		this.owner = owner;
		this.info = info;
	}

	final ShowInfoAdapter2 owner;
	final Post info;

	@Override
	public void onClick(View v) {
		if (CommonUtil.isPhoneBound(owner.context)) {
			Intent intent = new Intent(owner.context,
					LoginGuideActivity.class);
			owner.context.startActivity(intent);
		} else {
			// 跳转至商品详情
			Intent intent = new Intent(owner.context,
					LotteryDetailActivity.class);
			intent.putExtra("id", info.getLotteryCode());
			intent.putExtra("type", 4);
			owner.context.startActivity(intent);
		}
	}
}
