/*
 * Shows one feedback entry (its id, time, text and optional picture) above a paged list of
 * replies. onCreate reads the "id" extra and an optional "feedback" object, displays what it has,
 * and requests reply page 1 with request type 1504. FeedbackOperation answers through onResult and
 * onMessage, which package the results into messages for FeedbackDetailHandler. The footer tap and
 * the scroll-to-bottom listener lead to loadMore, which requests the next page. Adding a reply
 * opens FeedbackAddActivity for result, and a 1305 result reloads page 1.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.Feedback;
import com.image.cache.core.ImageLoader;
import com.telbezo.operation.FeedbackOperation;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.MyListview;
import os.imlianlian.telbezo.widget.ScrollBottomScrollView;

/**
 * 反馈详情界面
 */
public class FeedbackDetailActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

	private TextView usernameText, lasttimeText, contentText;
	private ImageView imageView;
	private MyListview listView;
	private LinearLayout additionalReply;
	private LinearLayout contentLayout;//反馈详细布局
	private ScrollBottomScrollView scrollView;

	/**
	 * Raw list shared with FeedbackReplyAdapter, which is built with this activity.
	 */
	List replies = new ArrayList();//回复列表
	Feedback feedback;

	private int feedbackId;
	FeedbackReplyAdapter adapter;
	View footerView;
	ProgressBar footerProgressBar;
	TextView moreText;
	private LinearLayout footerLayout;
	private Handler handler;

	/**
	 * The last page loaded, together with hasMore; neither is set in the shown methods, and
	 * loadMore reads both to decide whether to ask for page + 1.
	 */
	int page;// 页码
	private final int pageSize = 20;
	boolean hasMore;

	ImageLoader imageLoader;
	Resources resources;

	/**
	 * 显示反馈详情
	 */
	final void showFeedback() {
		// If there is no feedback yet, the header views keep their layout defaults.
		if (feedback != null) {
			// The username view actually shows the feedback id.
			usernameText.setText(feedback.getFeedbackId() + ""); //资讯编号
			lasttimeText.setText(CommonUtil.formatTime(feedback.getTime())); //提交时间
			contentText.setText(feedback.getContent()); //反馈内容

			// The picture view is shown and clickable only when an image URL is present; otherwise
			// it is hidden.
			if (CommonUtil.isNotEmpty(feedback.getImgUrl2())) {
				imageView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(feedback.getImgUrl2(), imageView, R.drawable.img_default);
				imageView.setOnClickListener(new FeedbackImageClickListener(this));
			} else {
				imageView.setVisibility(View.GONE);
			}

		}
	}


	private void initHandler() {
		handler = new FeedbackDetailHandler(this);
	}

	/**
	 * 从服务器获取回复列表
	 */
	private void loadReplies(int page) {
		// The loading flag is raised before the request so that loadMore will not send a second
		// request while one is pending.
		loading = true;
		new FeedbackOperation(this.getApplicationContext(), this, 1504).getReplyList(UserPrefs.getUserString(getApplicationContext(), "Uid"), feedbackId, page);
	}

	private void initViews() {
		initTitleViews();
		usernameText = (TextView) findViewById(R.id.username_tv);
		lasttimeText = (TextView) findViewById(R.id.lasttime_tv);
		contentText = (TextView) findViewById(R.id.content_tv);
		imageView = (ImageView) findViewById(R.id.imageview);
		listView = (MyListview) findViewById(R.id.my_listview);
		additionalReply = (LinearLayout) findViewById(R.id.additional_reply);
		scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollview);
		contentLayout = (LinearLayout) findViewById(R.id.content_ll);
		scrollView.setBottomListener(new FeedbackScrollListener(this));
	}


	private void initListView() {
		titleText.setText(R.string.my_feedback);
		titleLeftText.setOnClickListener(this);
		titleRightText.setVisibility(View.GONE);
		titleRightText.setText(R.string.submit_feedback);
		titleLeftText.setText("  ");
		additionalReply.setOnClickListener(this);
		listView.setAdapter(adapter);
		footerView = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		footerLayout = (LinearLayout) footerView.findViewById(R.id.foot_ll);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
		moreText = (TextView) footerView.findViewById(R.id.more_tv);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.requestFocus();
		footerLayout.setOnClickListener(this);
	}

	/**
	 * 加载更多数据
	 */
	final void loadMore() {
		// All three conditions must hold, e.g. with page 2 loaded, more available and nothing
		// pending, it requests page 3; with an empty list it does nothing.
		if (hasMore && !loading && replies.size() > 0) {
			moreText.setText(R.string.loading_more);
			footerProgressBar.setVisibility(View.VISIBLE);
			loadReplies(page + 1);
		}
	}

	@Override
	public void onResult(Object source, Object data, Object snapshot, int type, int page, int result) {
		// A Feedback in the data replaces the current one; the message then carries type, page,
		// result and source for the handler.
		if (data != null && data instanceof Feedback) {
			feedback = (Feedback) data;
		}
		Message message = new Message();
		message.what = type;
		message.arg1 = page;
		message.arg2 = result;
		message.obj = source;
		handler.sendMessage(message);
	}

	@Override
	public void onMessage(String error, int result, int type) {
		Message message = new Message();

		// Same error code as the add screen: 100000, with the failing request type in arg1.
		message.what = 100000;
		message.obj = error;
		message.arg1 = type;
		handler.sendMessage(message);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1305 serves both as the request code and as the expected result code; on it the list is
		// reloaded from page 1.
		if (resultCode == 1305) {//回复成功
			loadReplies(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_tv://返回
				finish();
				break;
			case R.id.additional_reply://添加回复
				Intent i = new Intent(this, FeedbackAddActivity.class);
				i.putExtra("id", feedbackId);
				// Passes the feedback type minus one, or 0 when no feedback object is known.
				i.putExtra("type", feedback == null ? 0 : feedback.getType() - 1);
				startActivityForResult(i, 1305);
				break;
			case R.id.foot_ll://加载更多
				loadMore();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_detail);
		feedbackId = getIntent().getIntExtra("id", -1);
		// The "feedback" extra is optional; without it only the id is known until a result
		// delivers a Feedback.
		if (getIntent().getExtras().get("feedback") != null) {
			feedback = (Feedback) getIntent().getExtras().get("feedback");
		}
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		adapter = new FeedbackReplyAdapter(this);
		resources = getResources();
		initViews();
		initListView();
		initHandler();
		// imageLoader and the views must be set up before showFeedback, which uses both.
		adapter.notifyDataSetChanged();
		showFeedback();
		showError(R.string.loading_data, "正在加载数据，请稍后...");
		loadReplies(1);
	}

	@Override
	protected void onDestroy() {
		// Queued messages are dropped before destruction so the handler does not update a finished
		// screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
