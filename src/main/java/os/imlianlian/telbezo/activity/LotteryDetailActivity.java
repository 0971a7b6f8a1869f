/*
 * Shows one lottery round: a list whose header carries an image carousel, a panel for the round's
 * state, up to three honour slots and the user's own record numbers, with participation records
 * below. onCreate reads the "id" and "type" extras, builds the views, creates the handler and asks
 * for the first page of records. Network callbacks arrive through onResult and onMessage, which
 * only repackage them into Messages for the handler. bindDetail fills the header from
 * lotteryDetail and overwrites lotteryId. The click handlers then read both fields, so most
 * buttons do nothing until lotteryDetail is set.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.Arrays;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.popup.RecordsPopupWindow;
import os.imlianlian.telbezo.adapter.RecordAdapter;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.MyProgressView;
import os.imlianlian.telbezo.widget.ScrollImage;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.Banner;
import com.a.a.a.lottery.Honour;
import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryRecord;
import com.a.a.a.lottery.LotteryResult;
import com.image.cache.core.ImageLoader;
import com.telbezo.operation.LotteryOperation;
import com.telbezo.operation.ShopCarOperation;

// 夺宝详情页面
public class LotteryDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	/**
	 * Receives every network result as a Message, plus the countdown tick posted with what=1;
	 * onDestroy removes pending what=1 and what=2 messages.
	 */
	Handler handler;
	PtrClassicFrameLayout refreshLayout;
	LoadMoreListview listView;
	RecordAdapter adapter;
	/**
	 * Page number sent by requestParticipants; starts at 1.
	 */
	int page = 1;
	private ImageLoader imageLoader;// 图片加载类

	private View headView;// 头部布局
	private ScrollImage scrollImage;// 图片轮播

	private RecordsPopupWindow codePopup;// 号码列表

	/**
	 * Starts as the "id" extra, which is a lottery code when type is 4; bindDetail replaces it
	 * with the server's lottery id.
	 */
	private int lotteryId = 0;// 夺宝id

	/**
	 * Taken from the "type" extra; 4 is what btn_go_buy passes and switches the request key to
	 * lotteryCode.
	 */
	int type = 0;
	TextView tipText;
	boolean hasMore = true;

	LotteryResult lotteryDetail;// 产品信息
	/**
	 * Join and add-to-cart send an identical request, so only this field records which button
	 * started it.
	 */
	boolean addToCar;// 是否添加到购物车

	/**
	 * Splits milliseconds into hours, minutes, seconds and hundredths, without zero padding.
	 * Example: 3723456 gives hours 1, minutes 62-60=2, seconds 3723-3600-120=3, remainder 456,
	 * shown as "1:2:3:45". Integer division truncates toward zero, so -1500 gives "0:0:-1:-50".
	 */
	String formatCountdown(long remaining) {
		long hours = remaining / 3600000;
		long minutes = remaining / 60000 - hours * 60;
		long seconds = remaining / 1000 - hours * 3600 - minutes * 60;
		long milli = remaining - hours * 3600 * 1000 - minutes * 60 * 1000
				- seconds * 1000;
		return (hours + ":" + minutes + ":" + seconds + ":" + milli / 10);
	}

	private void initHandler() {
		handler = new LotteryDetailHandler(this);
	}

	/**
	 * Assigned only in the state 1 and -1 branches of bindDetail, so it stays null for other
	 * states.
	 */
	TextView timeCountView;

	/**
	 * The user's own uid opens LotteryJoinedActivity; any other uid opens UserInfoOtherActivity
	 * with the uid under "info". uid must be non-null because equals is called on it.
	 */
	private void openUser(String uid) {
		if (!uid.equals(getUid())) {
			Intent i = new Intent(this, UserInfoOtherActivity.class);
			i.putExtra("info", uid);
			startActivity(i);
		} else {
			Intent i = new Intent(this, LotteryJoinedActivity.class);
			startActivity(i);
		}
	}

	// 打开购物车
	final void openShopCart() {
		Intent i = new Intent(this, MainActivity.class);
		i.putExtra("shop", "shop");
		// Each setFlags call replaces all earlier flags, so only FLAG_ACTIVITY_CLEAR_TOP is set
		// when the intent starts.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}

	@SuppressWarnings("unchecked")
	private void joinLottery(int id) {
		// Sends an "add" request with the stored uid and the given lottery id; the activity is
		// passed in, and its onResult posts the reply to the handler.
		ShopCarOperation operation = new ShopCarOperation(this, this,
				1700);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("opt", "add");
		params.put("uid",
				UserPrefs.getUserString(TelbeZoApplication.getInstance(), "Uid"));
		params.put("lotteryId", id);
		operation.send(params, 1);
	}

	// 类型图片
	private int[] typeIcons = new int[] { R.drawable.ic_type_1,
			R.drawable.ic_type_2, R.drawable.ic_type_3 };

	// 显示夺宝详情
	@SuppressWarnings("unchecked")
	final void bindDetail() {
		// Does nothing while lotteryDetail is null. Otherwise it takes the server's lottery id,
		// builds the carousel, chooses the panel for the round state, shows the user's record
		// count, the name and the honour slots.
		if (lotteryDetail != null) {
			LotteryInfo info = lotteryDetail.getLottery();
			lotteryId = info.getLotteryId();
			if (StringUtils.isNotEmpty(info.getDetailPics())) {
				scrollImage.setVisibility(View.VISIBLE);
				// detailPics is a ';'-separated URL list. For example "a.jpg;b.jpg" gives two
				// banners, both linking to the graphic details URL. When the list is empty, the
				// carousel keeps the GONE set in initViews.
				List<String> imgList = Arrays.asList(info.getDetailPics().split(
						";"));
				List<Banner> banners = new ArrayList<Banner>();
				for (String url : imgList) {
					Banner banner = new Banner();
					banner.setLinkUrl(lotteryDetail.getLottery()
							.getGraphicDetailsUrl());
					banner.setPhotoUrl(url);
					banner.setName("");
					banner.setBannerType(1);// 夺宝详情轮播图
					banners.add(banner);
				}
				scrollImage.setImages(banners, R.drawable.img_default);
				scrollImage.startScroll(1500);
			}
			TextView tvName = (TextView) headView
					.findViewById(R.id.tv_name_code);
			String time = "";
			// States 0, 1 and 2 each show exactly one of ll_type_1..3 and one of the two bottom
			// bars. State -1 reuses the ll_type_2 panel. Any other value leaves the header and
			// bottom bars unchanged.
			switch (info.getState()) {
			case 0: // 正在参与
				tvName.setCompoundDrawablesWithIntrinsicBounds(
						typeIcons[0], 0, 0, 0);
				headView.findViewById(R.id.ll_type_1).setVisibility(
						View.VISIBLE);
				headView.findViewById(R.id.ll_type_2).setVisibility(View.GONE);
				headView.findViewById(R.id.ll_type_3).setVisibility(View.GONE);
				MyProgressView pb = (MyProgressView) headView
						.findViewById(R.id.pb_lottery_status);
				// Progress is the number already joined. Example: userNum 100 and remain 30 draw
				// 70 of 100.
				int progress = info.getUserNum() - info.getUserNumRemain();
				pb.showProgress(progress, info.getUserNum(),
						R.drawable.bg_progress_red);
				((TextView) headView.findViewById(R.id.tv_need_all))
						.setText("" + info.getUserNum() + "");

				((TextView) headView.findViewById(R.id.tv_need_left))
						.setText(Html.fromHtml("剩余："
								+ "<font color=\"#d63b3c\">"
								+ info.getUserNumRemain() + ""));
				findViewById(R.id.ll_bottom_1).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_bottom2).setVisibility(View.GONE);
				break;
			case 1: // 等待开奖
				tvName.setCompoundDrawablesWithIntrinsicBounds(
						typeIcons[1], 0, 0, 0);
				headView.findViewById(R.id.ll_type_1).setVisibility(View.GONE);
				headView.findViewById(R.id.ll_type_2).setVisibility(
						View.VISIBLE);
				headView.findViewById(R.id.ll_type_3).setVisibility(View.GONE);
				timeCountView = (TextView) headView
						.findViewById(R.id.tv_time_cnt);
				// Remaining time is openUpMillis - now + elapsedMillis. Example: 10000 - 9000 +
				// 500 = 1500 ms shows "0:0:1:50". The what=1 message queued 10 ms later is what
				// onDestroy removes.
				time = formatCountdown(lotteryDetail.getLottery()
						.getOpenUpMillis()
						- System.currentTimeMillis()
						+ lotteryDetail.getLottery().getElapsedMillis());
				timeCountView.setText(time);
				handler.sendEmptyMessageDelayed(1, 10);
				findViewById(R.id.ll_bottom_1).setVisibility(View.GONE);
				findViewById(R.id.ll_bottom2).setVisibility(View.VISIBLE);

				break;
			case 2: // 已揭晓
				tvName.setCompoundDrawablesWithIntrinsicBounds(
						typeIcons[2], 0, 0, 0);
				headView.findViewById(R.id.ll_type_1).setVisibility(View.GONE);
				headView.findViewById(R.id.ll_type_2).setVisibility(View.GONE);
				headView.findViewById(R.id.ll_type_3).setVisibility(
						View.VISIBLE);
				// This branch calls getWin() without a null check, so state 2 needs a winner
				// record present.
				LotteryRecord winner = lotteryDetail.getWin();
				ImageView iconWin = (ImageView) headView
						.findViewById(R.id.iv_win_head);
				imageLoader.displayImage(winner.getHeadPic(), iconWin);
				iconWin.setOnClickListener(this);
				TextView tvWinName = (TextView) headView
						.findViewById(R.id.tv_win_name);
				tvWinName.setText(Html.fromHtml("获奖者：" + "<font color=\"#0071D1\">"
						+ winner.getUserName() + "</font>"));
				tvWinName.setOnClickListener(this);
				((TextView) headView.findViewById(R.id.tv_win_uid))
						.setText(winner.getUid() + "");
				((TextView) headView.findViewById(R.id.tv_win_addr))
						.setText(winner.getIpLocation() + "");
				((TextView) headView.findViewById(R.id.tv_win_joined))
						.setText(Html.fromHtml("本期参与："
								+ "<font color=\"#d63b3c\">"
								+ winner.getJoinCount() + ""));
				((TextView) headView.findViewById(R.id.tv_win_time))
						.setText(winner.getLotteryTime() + "");
				((TextView) headView.findViewById(R.id.tv_wincode))
						.setText(winner.getRecordNo() + "");
				findViewById(R.id.ll_bottom_1).setVisibility(View.GONE);
				findViewById(R.id.ll_bottom2).setVisibility(View.VISIBLE);
				break;
			// Reuses the waiting-draw panel with a blank timer and the error text, and posts no
			// countdown message.
			case -1:
				headView.findViewById(R.id.ll_type_1).setVisibility(View.GONE);
				headView.findViewById(R.id.ll_type_2).setVisibility(
						View.VISIBLE);
				headView.findViewById(R.id.ll_type_3).setVisibility(View.GONE);
				timeCountView = (TextView) headView
						.findViewById(R.id.tv_time_cnt);
				tvName.setCompoundDrawablesWithIntrinsicBounds(
						typeIcons[1], 0, 0, 0);
				timeCountView.setText("");
				headView.findViewById(R.id.tv_caipiao_error).setVisibility(
						View.VISIBLE);
				findViewById(R.id.ll_bottom_1).setVisibility(View.GONE);
				findViewById(R.id.ll_bottom2).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			TextView tvStatusLeft = (TextView) headView
					.findViewById(R.id.tv_status_me);
			TextView tvStatusMiddle = (TextView) headView
					.findViewById(R.id.tv_status_code);
			TextView tvStatusRight = (TextView) headView
					.findViewById(R.id.tv_status_more);
			// With no record numbers only the notice is shown. Otherwise the count is shown, and
			// the middle and right texts open the number popup through onClick.
			if (lotteryDetail.getRecordNos().isEmpty()) {
				tvStatusLeft.setText("您没有参与本期夺宝哦！");
				tvStatusMiddle.setVisibility(View.GONE);
				tvStatusRight.setVisibility(View.GONE);
			} else {
				tvStatusLeft.setText("" + lotteryDetail.getRecordNos() .size() + "");
				tvStatusMiddle.setVisibility(View.VISIBLE);
				tvStatusRight.setVisibility(View.VISIBLE);
				tvStatusMiddle.setOnClickListener(this);
				tvStatusRight.setOnClickListener(this);
			}

			// Id and name are joined with no separator. Example: 12 and "Phone" give "12Phone".
			tvName.setText(  "" + info.getLotteryId() + ""+info.getLotteryName());

			ImageView[] iconHeads = new ImageView[3];
			TextView[] tvNames = new TextView[3];
			TextView[] tvTitles = new TextView[3];
			iconHeads[0] = (ImageView) headView.findViewById(R.id.iv_head_1);
			iconHeads[1] = (ImageView) headView.findViewById(R.id.iv_head_2);
			iconHeads[2] = (ImageView) headView.findViewById(R.id.iv_head_3);
			tvNames[0] = (TextView) headView.findViewById(R.id.tv_name_1);
			tvNames[1] = (TextView) headView.findViewById(R.id.tv_name_2);
			tvNames[2] = (TextView) headView.findViewById(R.id.tv_name_3);
			tvTitles[0] = (TextView) headView.findViewById(R.id.tv_title_1);
			tvTitles[1] = (TextView) headView.findViewById(R.id.tv_title_2);
			tvTitles[2] = (TextView) headView.findViewById(R.id.tv_title_3);
			findViewById(R.id.ll_ll_user1).setOnClickListener(this);
			findViewById(R.id.ll_ll_user2).setOnClickListener(this);
			findViewById(R.id.ll_ll_user3).setOnClickListener(this);
			// Each honour fills the slot with index honoursType-1, so type 2 fills iv_head_2,
			// tv_name_2 and tv_title_2. A type outside 1..3 throws ArrayIndexOutOfBoundsException.
			// Slots with no honour keep their layout defaults. Only type 1 also sets tv_joined_1.
			for (int i = 0; i < lotteryDetail.getHonoursList().size(); i++) {
				Honour data = (Honour) lotteryDetail.getHonoursList().get(i);
				imageLoader.displayImage(data.getHead(), iconHeads[data
						.getHonoursType() - 1]);
				tvNames[data.getHonoursType() - 1].setText(data.getName());
				tvNames[data.getHonoursType() - 1].setTextColor(Color
						.parseColor("#0071D1"));
				tvTitles[data.getHonoursType() - 1]
						.setBackgroundResource(R.drawable.btn_red_normal);
				// Padding is set after setBackgroundResource because a background drawable with
				// its own padding replaces the view's padding. The values are 18dp horizontally
				// and 4dp vertically.
				tvTitles[data.getHonoursType() - 1].setPadding(
						CommonUtil.dpToPx(this, 18),
						CommonUtil.dpToPx(this, 4),
						CommonUtil.dpToPx(this, 18),
						CommonUtil.dpToPx(this, 4));
				if (data.getHonoursType() == 1) {
					((TextView) headView.findViewById(R.id.tv_joined_1))
							.setText(""
									+ data.getHonoursValue() + "");
				}
			}

		}
	}

	// 请求参与记录
	final void requestParticipants() {
		// Asks for one page of participation records with the user id and the current page. When
		// type is 4 the stored value is sent as lotteryCode instead of lotteryId.
		LotteryOperation operation = new LotteryOperation(this, this, 2113);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", getUid());
		if (type != 4)
			map.put("lotteryId", lotteryId);
		else
			map.put("lotteryCode", lotteryId);
		map.put("page", page);
		operation.sendWithPage(map, page);
	}

	private void initViews() {
		initTitleViews();
		titleLeftText.setText("  ");
		titleText.setText("");
		titleRightText.setVisibility(View.GONE);
		titleLeftText.setOnClickListener(this);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
		listView = (LoadMoreListview) findViewById(R.id.listview);
		// The header is inflated without a parent and added before setAdapter; on older Android
		// versions addHeaderView must come before setAdapter.
		headView = LayoutInflater.from(this).inflate(
				R.layout.include_lottery_detail_head, null);
		headView.findViewById(R.id.ll_lottery_detail).setOnClickListener(this);
		headView.findViewById(R.id.ll_lottery_history).setOnClickListener(this);
		headView.findViewById(R.id.ll_lottery_showed).setOnClickListener(this);
		headView.findViewById(R.id.ll_lottery_broad).setOnClickListener(this);
		headView.findViewById(R.id.tv_detail).setOnClickListener(this);
		headView.findViewById(R.id.tv_detail1).setOnClickListener(this);
		scrollImage = (ScrollImage) headView.findViewById(R.id.scrollimage);
		scrollImage.setWidth(screenWidth);
		// The carousel is three quarters as tall as it is wide. Example: a 1080 px screen gives
		// 810 px.
		scrollImage.setHeight(screenWidth * 3 / 4);
		scrollImage.setVisibility(View.GONE);
		listView.addHeaderView(headView);
		adapter = new RecordAdapter(this);
		listView.setAdapter(adapter);
		findViewById(R.id.btn_join).setOnClickListener(this);
		findViewById(R.id.btn_add_car).setOnClickListener(this);
		findViewById(R.id.iv_to_shopcar).setOnClickListener(this);
		findViewById(R.id.btn_go_buy).setOnClickListener(this);
		tipText = (TextView) findViewById(R.id.tv_txt);

		refreshLayout
				.setPtrHandler(new LotteryDetailRefreshListener(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		listView.setOnScrollListener(new LotteryDetailScrollListener(
				this));
		listView.setOnItemClickListener(new LotteryDetailItemClickListener(
				this));
		// The footer is created and switched to loading so it shows progress before the first page
		// arrives.
		listView.initFooter();
		listView.showLoading();
	}

	// 弹出信息列表
	private void showCodePopup() {
		// The popup is built once, 16dp narrower than the screen, and reused. Each call reloads
		// the current record numbers, so lotteryDetail must be set; its trigger views only get
		// listeners from bindDetail.
		if (codePopup == null) {
			codePopup = new RecordsPopupWindow(this,
					screenWidth - CommonUtil.dpToPx(this, 16));
		}
		codePopup.showRecords(lotteryDetail.getRecordNos());
		codePopup.showAtLocation((View) findViewById(R.id.btn_join), Gravity.CENTER,
				0, 0);

	}

	@Override
	public void onResult(Object otherObject, Object other, Object other2,
			int apiCode, int selfCode, int actionCode) {
		// Repackages the callback for the handler: what=apiCode, arg1=selfCode, arg2=actionCode,
		// obj=the first object. The other two objects go in the bundle under "other_msg" and
		// "other2_msg". A non-Serializable value throws ClassCastException here. Results that
		// arrive while handler is null are dropped.
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.what = apiCode;
			m.arg1 = selfCode;
			m.arg2 = actionCode;
			m.obj = otherObject;
			Bundle b = new Bundle();
			b.putSerializable("other_msg", (Serializable) other);
			b.putSerializable("other2_msg", (Serializable) other2);
			m.setData(b);
			handler.sendMessage(m);
		}

	}

	@Override
	public void onMessage(String msg, int apiCode, int selfCode) {
		// Text messages use what=100000, so apiCode moves to arg1 and selfCode to arg2.
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.what = 100000;
			m.arg1 = apiCode;
			m.arg2 = selfCode;
			m.obj = msg;
			handler.sendMessage(m);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_buy:
			if (lotteryDetail != null) {
				// Opens a new copy of this screen with the lottery code and type 4, so its record
				// request uses lotteryCode.
				Intent buyIntent = new Intent(this, LotteryDetailActivity.class);
				buyIntent.putExtra("id", lotteryDetail.getLottery()
						.getLotteryCode());
				buyIntent.putExtra("type", 4);
				startActivity(buyIntent);
			}

			break;
		case R.id.btn_join:// 我要参加
			if (lotteryDetail != null) {
				addToCar = false;
				joinLottery(lotteryId);
			}

			break;
		case R.id.btn_add_car:// 加入购物车
			if (lotteryDetail != null) {
				// Adds to the cart only while tipText is hidden; otherwise it shows a toast.
				if (tipText.getVisibility() != View.VISIBLE) {
					addToCar = true;
					joinLottery(lotteryId);
				} else {
					TelbeZoApplication.getInstance().showToast("");
				}

			}

			break;
		case R.id.iv_to_shopcar:
			openShopCart();
			break;
		case R.id.title_left_tv:
			this.finish();
			break;
		case R.id.tv_detail:
		case R.id.tv_detail1:// 计算规则
			Intent calculationsIntent = new Intent(this, LotteryCalculationsActivity.class);
			// Passes lotteryId, which after bindDetail is the server's lottery id rather than the
			// intent extra.
			calculationsIntent.putExtra("id", lotteryId);
			startActivity(calculationsIntent);
			break;
		case R.id.iv_win_head:// 获奖者
			if (lotteryDetail != null && lotteryDetail.getWin() != null) {
				openUser(lotteryDetail.getWin().getUid());
			}
			break;
		case R.id.tv_win_name:// 获奖者
			if (lotteryDetail != null && lotteryDetail.getWin() != null) {
				openUser(lotteryDetail.getWin().getUid());
			}
			break;
		case R.id.tv_status_code:
		case R.id.tv_status_more:// 号码列表
			showCodePopup();
			break;
		case R.id.ll_lottery_detail:// 详情入口
			if (lotteryDetail != null) {
				Intent intent = new Intent(this, GeneralWebViewActivity.class);
				intent.putExtra("url", lotteryDetail.getLottery()
						.getGraphicDetailsUrl());
				intent.putExtra("name", "");
				startActivity(intent);
			}
			break;
		case R.id.ll_lottery_history:// 往期揭晓
			if (lotteryDetail != null) {
				Intent historyIntent = new Intent(this, LotteryByProductActivity.class);
				historyIntent.putExtra("id", lotteryDetail.getLottery()
						.getLotteryCode());
				startActivity(historyIntent);
			}
			break;
		case R.id.ll_lottery_showed:// 往期晒单
			if (lotteryDetail != null) {
				Intent showedIntent = new Intent(this, ShowByProductActivity.class);
				showedIntent.putExtra("id", lotteryDetail.getLottery()
						.getLotteryCode());
				startActivity(showedIntent);
			}
			break;
		case R.id.ll_lottery_broad:// 名人广播
			Intent broadcastIntent = new Intent(this, GeneralWebViewActivity.class);
			broadcastIntent.putExtra("url", "");
			broadcastIntent.putExtra("name", "");
			startActivity(broadcastIntent);
			break;
		case R.id.ll_ll_user1:
			// The three user slots open honours list entries 0, 1 and 2 in list order, while
			// bindDetail places honours by honoursType.
			if (lotteryDetail != null && lotteryDetail.getHonoursList().size() >= 1) {
				openUser(((Honour) lotteryDetail.getHonoursList().get(0)).getUid());
			}
			break;
		case R.id.ll_ll_user2:
			if (lotteryDetail.getHonoursList().size() >= 2) {
				openUser(((Honour) lotteryDetail.getHonoursList().get(1)).getUid());
			}
			break;
		case R.id.ll_ll_user3:
			if (lotteryDetail.getHonoursList().size() >= 3) {
				openUser(((Honour) lotteryDetail.getHonoursList().get(2)).getUid());
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_detail);
		imageLoader = ImageLoader.getInstance(this);
		// Both extras default to 0 when absent.
		lotteryId = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type", 0);
		initViews();
		// The handler is created before the request is sent, because callbacks are dropped while
		// it is null.
		initHandler();
		requestParticipants();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Pending countdown (what=1) and what=2 messages are removed so they are not handled
			// after the activity is gone.
			handler.removeCallbacks(null);
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}

}
