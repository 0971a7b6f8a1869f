/*
 * Shows another user's profile: a header with avatar, name and three tabs inside a
 * FreshScrollView, above a list whose request depends on tabType. onCreate builds the handler,
 * then the views, then sends the profile request and the first tab's list request. A tab click
 * sets tabType to a value from 1 to 3 and resets to page 1 before reloading. Every network reply
 * or error is wrapped by onResult or onMessage in a Message and posted to UserInfoOtherHandler.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.JoinedLotteryAdapter;
import os.imlianlian.telbezo.adapter.ShowInfoAdapter;
import os.imlianlian.telbezo.adapter.WinnerInfoAdapter;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.widget.EmptyView;
import os.imlianlian.telbezo.widget.FreshScrollView;
import os.imlianlian.telbezo.widget.MyListview;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.LotteryOperation;
import com.telbezo.operation.ShowOperation;
import com.telbezo.operation.LoginRegistOperation;
import com.image.cache.core.ImageLoader;

public class UserInfoOtherActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	MyListview listView;
	EmptyView emptyView;
	JoinedLotteryAdapter profileAdapter;
	ShowInfoAdapter postAdapter;
	WinnerInfoAdapter gridAdapter;

	/**
	 * Created by createHandler in onCreate; onResult and onMessage use it without a null check.
	 */
	private Handler handler;

	private String userId;
	ImageView avatarView;
	TextView nameView, uidView;

	ImageLoader loader;

	/**
	 * tabViews[i] belongs to tabType i + 1.
	 */
	private TextView[] tabViews = new TextView[3];

	/**
	 * 1 is the all tab, 2 the win tab and 3 the show tab, matching the click cases in onClick.
	 */
	int tabType = 1;

	private View headView;
	/**
	 * Sent as the page parameter and reset to 1 on every tab switch.
	 */
	int page = 1;
	boolean refreshable = true;

	private void createHandler() {
		handler = new UserInfoOtherHandler(this);
	}

	FreshScrollView scrollView;

	LinearLayout titleLayout;
	ViewPropertyAnimator titleAlpha;
	RelativeLayout wallpaperLayout;

	@SuppressWarnings("deprecation")
	private void initViews() {
		initTitleViews();
		titleLeftText.setText("   ");
		titleLeftText.setVisibility(View.VISIBLE);
		titleText.setText("TA的个人中心");
		titleRightText.setVisibility(View.GONE);
		titleRightButton.setVisibility(View.GONE);
		titleLeftText.setOnClickListener(this);

		headView = LayoutInflater.from(this).inflate(
				R.layout.include_userinfo_other_head, null);
		scrollView = (FreshScrollView) findViewById(R.id.fresh_scrollview);

		scrollView.setMarginHieght(CommonUtil.dpToPx(this, 32.0F));
		scrollView.addHeaderView(headView, 0);// 像listview一样增加mlistview的头部
		scrollView
				.setScrollListener(new UserInfoScrollListener(this));
		emptyView = (EmptyView) findViewById(R.id.empty_view);
		listView = (MyListview) findViewById(R.id.listview);

		avatarView = (ImageView) headView.findViewById(R.id.head_img);

		nameView = (TextView) headView.findViewById(R.id.tv_username);
		uidView = (TextView) headView.findViewById(R.id.tv_uid);
		tabViews[0] = (TextView) headView.findViewById(R.id.radiobutton_all);
		tabViews[0].setOnClickListener(this);

		tabViews[1] = (TextView) headView.findViewById(R.id.radiobutton_win);
		tabViews[1].setOnClickListener(this);

		tabViews[2] = (TextView) headView.findViewById(R.id.radiobutton_show);
		tabViews[2].setOnClickListener(this);

		profileAdapter = new JoinedLotteryAdapter(this);

		postAdapter = new ShowInfoAdapter(
				this, screenWidth);

		gridAdapter = new WinnerInfoAdapter(this);
		gridAdapter.setActionsVisible(false);
		listView.initFooter();
		listView.showLoadingFooter();

		titleLayout = (LinearLayout) findViewById(R.id.title_ll);

		wallpaperLayout = (RelativeLayout) headView
				.findViewById(R.id.wallpaper_rl);

		// The title bar starts fully transparent, through a 1 ms alpha animation to 0.
		titleAlpha = ViewPropertyAnimator.animate(titleLayout);

		titleAlpha.setDuration(1L);
		titleAlpha.alpha(0F);

		// initViews posts what = 20 after 500 ms, so handler must already exist. onCreate calls
		// createHandler first for this reason.
		handler.sendEmptyMessageDelayed(20, 500);

		listView.setOnItemClickListener(new UserInfoItemClickListener(this));
	}

	final void showEmptyView(int emptyType) {
		// The empty view is initialized only once and reused after that.
		if(!emptyView.isInitialized()){		
			emptyView.initialize();
		}
		// Height is what remains below the header: screenHeight minus 284 dp minus the status bar.
		// For example, 1920 px minus 852 px for the dp part minus a 75 px status bar gives 993 px.
		int height = screenHeight - CommonUtil.dpToPx(this, 284.0F)
				- CommonUtil.getStatusBarHeight();

		RelativeLayout.LayoutParams paramsbutton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);

		paramsbutton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		emptyView.setLayoutParams(paramsbutton);

		emptyView.showState(emptyType, new EmptyViewClickListener(this));
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化加载个人信息
	 */
	private void requestUserInfo() {
		LoginRegistOperation operation = new LoginRegistOperation(this,
				this, 1100);
		Map<String, Object> nameValues = new HashMap<String, Object>();
		// uid is the viewer (getUid) and tid the user whose profile is shown; the request always
		// asks for page 1.
		nameValues.put("uid", getUid());
		nameValues.put("tid", userId);
		nameValues.put("page", 1);
		operation.sendPagedRequest(nameValues, 1);
	}

	/**
	 * load list data
	 */

	final void loadTabData() {
		// The inherited loading flag is set before the request for the current tab and page.
		this.loading = true;

		Map<String, Object> nameValues = new HashMap<String, Object>();
		nameValues.put("page", page);

		// Tabs 1 and 2 send only the profile user's id as uid, with request codes 2115 and 2116.
		// Tab 3 sends the viewer as uid, the profile user as tid and type 3, with code 1604.
		if (tabType == 1) {

			nameValues.put("uid", userId);

			LotteryOperation operation = new LotteryOperation(
					this, this,
					2115);
			operation.sendWithPage(nameValues, page);

		} else if (tabType == 2) {

			nameValues
                    .put("uid",
                            userId);

			LotteryOperation operation = new LotteryOperation(
					this, this,
					2116);
			operation.sendWithPage(nameValues, page);

		} else if (tabType == 3) {

			nameValues.put("uid", getUid());
			nameValues.put("tid", userId);
			nameValues.put("type", 3);
			ShowOperation operation = new ShowOperation(
					this, this,
					1604);
			operation.send(nameValues, page);

		}
	}

	/**
	 * set select tab
	 */
	private void selectTab() {

		// tabType is 1-based, so tabType 2 highlights tabViews[1] in red with the line background,
		// and the other tabs turn grey with no background.
		int type = tabType - 1;

		for (int i = 0; i < tabViews.length; i++) {
			if (type == i) {
				tabViews[i].setBackgroundResource(R.drawable.line_tab);
				tabViews[i].setTextColor(Color.parseColor("#D63B3C"));

			} else {
				tabViews[i].setBackgroundResource(0);
				tabViews[i].setTextColor(Color.parseColor("#666666"));
			}
		}
		// Each tab switch restarts at the first page.
		page = 1;
		loadTabData();
	}

	@Override
	public void onResult(Object obj, Object otherObj,
			Object othersObj, int type, int responsePage, int result) {

		// The ints are mapped by position: the first to what, the second to
		// arg1, the third to arg2. handler is created in onCreate before any request, so it is
		// set here.
		Message message = new Message();
		message.what = type;
		message.arg1 = responsePage;
		message.arg2 = result;
		message.obj = obj;
		Bundle data = new Bundle();
		data.putSerializable("other_msg", (Serializable) otherObj);
		data.putSerializable("other2_msg", (Serializable) othersObj);
		message.setData(data);
		handler.sendMessage(message);
	}

	@Override
	public void onMessage(String errorMessage, int errorCode,
			int type) {

		Message message = new Message();
		// Errors use what = 100000, with the error code in arg1 and the request type in arg2.
		message.what = 100000;
		message.arg1 = errorCode;
		message.arg2 = type;
		message.obj = errorMessage;
		handler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			finish();
			break;

		case R.id.radiobutton_all:
			tabType = 1;
			selectTab();
			break;
		case R.id.radiobutton_win:
			tabType = 2;
			selectTab();
			break;
		case R.id.radiobutton_show:
			tabType = 3;
			selectTab();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_other);

		// The shown user's id comes from the info extra and is sent as the uid or tid in every
		// request.
		userId = getIntent().getStringExtra("info");

		loader = ImageLoader.getInstance(this);

		createHandler();

		initViews();
		requestUserInfo();
		loadTabData();
	}

}
