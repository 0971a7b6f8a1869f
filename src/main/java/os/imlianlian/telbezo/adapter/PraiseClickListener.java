/*
 * Handles a tap on a post's praise button. A user without a bound phone goes to
 * LoginGuideActivity. Otherwise a praise request is sent only when the post is not yet praised,
 * and the row position is passed along so the reply can update that post.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.view.View;

import com.a.a.a.lottery.Post;
import os.imlianlian.telbezo.activity.LoginGuideActivity;
import os.imlianlian.telbezo.dialog.CommonUtil;

class PraiseClickListener implements View.OnClickListener {

	PraiseClickListener(ShowInfoAdapter owner, Post info, int position) {
		this.owner = owner;
		this.info = info;
		this.position = position;
	}

	final ShowInfoAdapter owner;
	final Post info;
	final int position;

	@Override
	public void onClick(View v) {
		if (!CommonUtil.isPhoneBound(owner.context)) {
			Intent intent = new Intent(owner.context,
					LoginGuideActivity.class);
			owner.context.startActivity(intent);
		} else if (info.getPraise() == 0) {
			owner.praise("" + info.getId(), position);
		}
	}
}
