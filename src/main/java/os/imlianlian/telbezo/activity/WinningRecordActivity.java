/*
 * Shows one prize-winning lottery record and walks the winner through the delivery steps: confirm
 * an address, dispatch, then receipt. onCreate binds the views, fills the goods panel from the
 * LotteryRecord passed in the Intent, and sends request 2118 for the delivery records. onResult
 * and onMessage hand results and errors to the handler as messages instead of touching views
 * directly. handleQueryResult takes the returned PrizeInfo and restyles the four-step progress UI
 * by how many DeliveryInfo entries came back. Address fields held in this activity come from the
 * server record or from the editor result (request 100), and submitAddress sends them as request
 * 2119.
 */
package os.imlianlian.telbezo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.telbezo.net.callback.ResponseListener;
import com.a.a.a.lottery.DeliveryAddress;
import com.a.a.a.lottery.DeliveryInfo;
import com.a.a.a.lottery.LotteryRecord;
import com.a.a.a.lottery.PrizeInfo;
import com.telbezo.operation.LotteryOperation;
import com.app.client.core.prefs.UserPrefs;
import com.image.cache.core.ImageLoader;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.StringUtils;
import os.imlianlian.telbezo.widget.CommDialog;
import os.imlianlian.telbezo.widget.ProLinearLayout;

public class WinningRecordActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	private ProLinearLayout proLayout;
	ProLinearLayout groupLayoutTwo, groupLayoutThree, groupLayoutFive;
	private ImageView goodsImage;
	private TextView goodsTitle, goodsTimeNum, totalPeople, luckyNum, participatePeople,  openTime;
	private LinearLayout readLayout;
	private RelativeLayout addressInfoLayout;
	/**
	 * The four step captions in display order: index 0 is get_goods_tv, 1 is selectWayText, 2 is
	 * distributed_title and 3 is goodsEndText. highlightStepTab picks one index to colour by
	 * position in this array, so the order must match the on-screen steps.
	 */
	private TextView [] stepTexts = new TextView[4]; // 4个重要状态的文本图，收货地址，既使点亮，也只改变字颜色。
	private TextView selectWayText, getGoodsTimeText, selectWayButton,
			 distributedTimeText,
			goodsEndText;
	private TextView protocolText, usernameText, cellphoneText, addressView,
			 qqText, qqConfirmText, nameText, phoneText, addressText, timeText, endTimeText;

	private TextView expCompanyText, expNo, expInfo;
	private TextView enterAddressButton, cancelAddressButton;
	private LinearLayout wrAddressLayout;
	private View dividingLine;

	/**
	 * Pending address values that submitAddress sends. They are filled from an already saved
	 * server address in step 1 or from the editor result in onActivityResult, and they start as
	 * empty strings so the request map never gets null from an untouched field.
	 */
	private String consigneeName = "", phoneNumber = "", firstAddress = "", detailAddress = "",
			qqNumber = "";

	Context context;
	private ImageLoader imageLoader;
	CommDialog commDialog;
	/**
	 * Copied from the record's getType() in loadWinnerInfo. A value of 1 selects the compact
	 * styling after a query, and 2 changes which confirm dialog the enterAddress button opens.
	 */
	int status;
	LotteryRecord winnerInfo;
	/**
	 * The DeliveryInfo entries from the last query. Its size is the number of delivery steps
	 * reached so far and drives both styling switches.
	 */
	List records;

	/**
	 * Cuts at the last colon to drop the trailing part of a time string. For example, "12:30:45"
	 * becomes "12:30" and "12:30" becomes "12". A string with no colon is returned unchanged, and
	 * a null string throws.
	 */
	private String trimAfterColon(String target){
		if (target.contains(":")){
			return target.substring(0, target.lastIndexOf(":"));
		}
		return target;
	}

	/**
	 * Must run before loadWinnerInfo and bindListeners, since both write to or register on the
	 * views found here. Only view lookup and the static shape of the progress bar happen here;
	 * per-step styling waits for the server data.
	 */
	private void initViews() {
		initTitleViews();
		titleLeftText.setText("  ");
		titleText.setText("");
		titleRightText.setVisibility(View.GONE);

		// 明细框
		// 最上面，将要领取的时间段
		getGoodsTimeText = (TextView) this.findViewById(R.id.get_goods_time);

		// 进度条
		proLayout = (ProLinearLayout) this.findViewById(R.id.pro_layout);
		groupLayoutTwo = (ProLinearLayout) this.findViewById(R.id.group_layout_two);
		selectWayText = (TextView) this.findViewById(R.id.select_way_text);
		selectWayButton = (TextView) this.findViewById(R.id.btn_select_way);
		protocolText = (TextView) this.findViewById(R.id.text_protocol);
		readLayout = (LinearLayout) this.findViewById(R.id.read_layout);

		usernameText = (TextView) this.findViewById(R.id.username);
		cellphoneText = (TextView) this.findViewById(R.id.cellphone);
		addressView = (TextView) this.findViewById(R.id.address);
		enterAddressButton = (TextView) this.findViewById(R.id.enterAddress);
		cancelAddressButton = (TextView) this.findViewById(R.id.cancelAddress);
		qqText = (TextView) this.findViewById(R.id.tv_qq);
		qqConfirmText = (TextView) this.findViewById(R.id.tv_qq_c);
		nameText = (TextView) this.findViewById(R.id.tv_name);
		phoneText = (TextView) this.findViewById(R.id.tv_phone);
		addressText = (TextView) this.findViewById(R.id.tv_address);
		timeText = (TextView) this.findViewById(R.id.tv_time);
		groupLayoutThree = (ProLinearLayout) this.findViewById(R.id.group_layout_three);
		distributedTimeText = (TextView) this.findViewById(R.id.distributed_time);
		groupLayoutFive = (ProLinearLayout) this.findViewById(R.id.group_layout_five);
		goodsEndText = (TextView) this.findViewById(R.id.goods_end_text);
		goodsImage = (ImageView) this.findViewById(R.id.goods_image);
		goodsTitle = (TextView) this.findViewById(R.id.goods_title);
		goodsTimeNum = (TextView) this.findViewById(R.id.goods_time_num);
		totalPeople = (TextView) this.findViewById(R.id.total_people);
		luckyNum = (TextView) this.findViewById(R.id.lucky_num);
		participatePeople = (TextView) this.findViewById(R.id.participate_people);
		openTime = (TextView) this.findViewById(R.id.open_time);
		dividingLine = this.findViewById(R.id.dividingLine);
		wrAddressLayout = (LinearLayout) this.findViewById(R.id.wraddress);
		expCompanyText = (TextView) this.findViewById(R.id.exp_company);
		expNo = (TextView) this.findViewById(R.id.exp_no);
		expInfo = (TextView) this.findViewById(R.id.exp_info);
		addressInfoLayout = (RelativeLayout) this.findViewById(R.id.rl_address_info);
		endTimeText = (TextView) this.findViewById(R.id.end_time);

		// Index 1 and index 3 reuse views that are already looked up, so colouring a step changes
		// the same TextView that the switch cases later retext.
		stepTexts[0] = (TextView) this.findViewById(R.id.get_goods_tv);
		stepTexts[1] = selectWayText;
		stepTexts[2] = (TextView) this.findViewById(R.id.distributed_title);
		stepTexts[3] = goodsEndText;

		// proLayout is marked as the first segment and groupLayoutFive as the last. The two middle
		// segments start dotted until the records show their steps are reached.
		proLayout.setFirst(true);
		groupLayoutTwo.setLineStyle("dotted");
		groupLayoutThree.setLineStyle("dotted");
		groupLayoutFive.setLast(true);
	}
	
	
	
	/**
	 * Network callbacks post here instead of changing views directly; the message codes are 2118,
	 * 2119, 1 and 1098.
	 */
	private Handler handler = new RecordHandler(this);

	
	/**
	 * Takes the PrizeInfo carried by message 2118, and does nothing when it is null. Status 1 uses
	 * the compact styling and only closes an open dialog. Any other status uses the full styling,
	 * and when the dialog was still showing it also calls resetAppSession after dismissing it.
	 */
	void handleQueryResult(PrizeInfo prizeInfo){
		if (prizeInfo != null) {
			records = new ArrayList<DeliveryInfo>();
			records = prizeInfo.getItems();
			if (status == 1) {
				applyCompactStepStyles(records);
				if ( commDialog.isShowing()){
					commDialog.dismiss();
				}
			} else {
				applyStepStyles(records);
				if ( commDialog.isShowing()){
					commDialog.dismiss();
					resetAppSession();
				}
			}
		}
	}
	
	/**
	 * With visible true, only the company text, number text and click listener on expInfo are set;
	 * the visibility of expNo and expInfo is left as it is. With false, the company text is
	 * cleared and both other views are hidden.
	 */
	private void showExpress(String noValue, String companyValue, String infoValue, boolean visible){
		if (visible){
			expCompanyText.setText("" + companyValue);
			expNo.setText("" + noValue);
			// The listener gets infoValue, so a tap on expInfo can act on the express entry of the
			// third record.
			expInfo.setOnClickListener(new ExpressClickListener(this, infoValue));
		}else{
			expCompanyText.setText("");
			expNo.setVisibility(View.GONE);
			expInfo.setVisibility(View.GONE);
		}
	}

	// 显示与隐藏组件，高亮重要状态的描述文字。
	private void applyStepStyles(final List records) {

		// Styling used for every status except 1, chosen by the number of records. With 1 record,
		// address confirmation is the current step. With 2, the address is confirmed and dispatch
		// is pending. With 3 or 4, the goods have gone out. Any other size changes only the top
		// time and the highlight, and an empty list throws at get(0).
		readLayout.setVisibility(View.VISIBLE);
		// 最上面，将要领取的时间段
		getGoodsTimeText.setText(trimAfterColon(((DeliveryInfo) records.get(0)).getTime()));
		
		// The highlight index is the record count capped at 3. One record highlights index 1 (the
		// address step), two highlight index 2 and three or more highlight goodsEndText, so index
		// 0 is never reached from here.
		highlightStepTab(records.size() >= 3 ? 3 : records.size());

		switch (records.size()) {

		case 1: {
			groupLayoutTwo.setLineStyle("dotted").setDotResource(R.drawable.pro_reading);
			groupLayoutThree.setLineStyle("dotted").setDotResource(R.drawable.pro_unread)
					.setFaded(true);
			groupLayoutFive.setLineStyle("dotted").setDotResource(R.drawable.pro_unread)
					.setLast(true).setFaded(true);
			// Message 1098 is queued 50 ms later, after the segment styles above are set.
			handler.sendEmptyMessageDelayed(1098, 50);
			
			goodsEndText.setVisibility(View.VISIBLE);
			selectWayText.setText("确认收货地址");
			selectWayButton.setText("");
			// Replaces the listener that bindListeners puts on this button. That holds when this
			// runs after onCreate has returned, so the tap opens the address editor rather than
			// reaching onClick.
			selectWayButton.setOnClickListener( new WinningRecordAddressEditClickListener(this));
			protocolText.setVisibility(View.GONE);

			endTimeText.setVisibility(View.GONE);

			DeliveryAddress address = ((DeliveryInfo) records.get(0))
					.getAddress();

			// The address counts as missing only when both address parts are empty. Consignee,
			// phone or QQ alone do not count as an address.
			if (TextUtils.isEmpty(address.getFirstAddress())
					&& TextUtils.isEmpty(address.getDetailAddress())) {

				// 你尚未填写地址
				readLayout.setVisibility(View.GONE);
				addressInfoLayout.setVisibility(View.GONE);
			} else {
				// 你已经填写地址
				consigneeName = address.getConsignee();
				phoneNumber = address.getTelephone();
				firstAddress = address.getFirstAddress();
				detailAddress = address.getDetailAddress();

				qqNumber = address.getQqNumber();


				readLayout.setVisibility(View.VISIBLE);
				addressInfoLayout.setVisibility(View.GONE);
				selectWayButton.setVisibility(View.GONE);
				usernameText.setText(""
						+ address.getConsignee());
				cellphoneText.setText(""
						+ address.getTelephone());
				// A QQ number of "0" is treated the same as an empty one and hides the row. The
				// same rule is used wherever a QQ number is shown.
				if (StringUtils.isEmpty(address.getQqNumber()) || address.getQqNumber().equals("0")){
					qqText.setVisibility(View.GONE);
				}else{
					qqText.setVisibility(View.VISIBLE);
					qqText.setText(""
							+ address.getQqNumber());
				}

				// The two address parts are joined with a space here. The confirmed-address panel
				// further down joins them with no separator.
				addressView.setText(""
						+ address.getFirstAddress() + " "
						+ address.getDetailAddress());
			}

			break;
		}

		// Record 1 holds the confirmed address. Its state decides the dispatch text and colour;
		// states other than "0" to "3" leave that text as it was.
		case 2: {
			groupLayoutTwo.setLineStyle("solid").setDotResource(R.drawable.pro_readed);
			groupLayoutThree.setLineStyle("dotted").setDotResource(R.drawable.pro_reading)
					.setFaded(true);
			groupLayoutFive.setLineStyle("dotted").setDotResource(R.drawable.pro_unread)
					.setLast(true).setFaded(true);
			handler.sendEmptyMessageDelayed(1098, 50);
			
			addressInfoLayout.setVisibility(View.VISIBLE);
			readLayout.setVisibility(View.GONE);
			protocolText.setVisibility(View.GONE);

			// 已确认收货地址
			selectWayText.setText("已确认收货地址");
			// 改颜色
			selectWayText.setTextColor(Color.parseColor("#999999"));

			selectWayButton.setVisibility(View.GONE);

			timeText.setVisibility(View.VISIBLE);
			// The confirmation time comes from record 1, cut at the last colon.
			timeText.setText(trimAfterColon(((DeliveryInfo) records
					.get(1)).getTime()));

			distributedTimeText.setVisibility(View.VISIBLE);
			if (((DeliveryInfo) records.get(1)).getAddress().getState()
					.equals("0")) {
				distributedTimeText.setText("");
				// 改颜色
				distributedTimeText.setTextColor(Color
						.parseColor("#D63B3C"));

			} else if (((DeliveryInfo) records.get(1))
					.getAddress().getState().equals("1")) {
				distributedTimeText.setText("");
				distributedTimeText.setTextColor(Color
						.parseColor("#D63B3C"));

			} else if (((DeliveryInfo) records.get(1))
					.getAddress().getState().equals("2")) {
				distributedTimeText.setText("");
				distributedTimeText.setTextColor(Color
						.parseColor("#D63B3C"));

			} else if (((DeliveryInfo) records.get(1))
					.getAddress().getState().equals("3")) {
				distributedTimeText.setText("");
				distributedTimeText.setTextColor(Color
						.parseColor("#D63B3C"));

			}
			dividingLine.setVisibility(View.VISIBLE);

			if (records.size() == 3) {
				wrAddressLayout.setVisibility(View.VISIBLE);
				showExpress("", "", "", false);
			}else{
				wrAddressLayout.setVisibility(View.GONE);
				
			}
			endTimeText.setVisibility(View.GONE);
			

			nameText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getConsignee());
			phoneText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getTelephone());
			addressText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getFirstAddress()
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getDetailAddress());

			
			// The confirmed QQ number is read from record 1's address, not from the pending
			// qqNumber field.
			final String qq = ((DeliveryInfo) records.get(1)).getAddress().getQqNumber();
			
			if (StringUtils.isEmpty(qq) || qq.equals("0"))
				qqConfirmText.setVisibility(View.GONE);
			else{
				qqConfirmText.setVisibility(View.VISIBLE);
				qqConfirmText.setText("" + qq);
			}

			break;
		}
		// Sizes 3 and 4 share one branch. Record 2 supplies the dispatch time, which is written to
		// both distributedTimeText and endTimeText.
		case 3:
		case 4: {
			groupLayoutTwo.setLineStyle("solid").setDotResource(R.drawable.pro_readed);
			groupLayoutThree.setLineStyle("solid").setDotResource(R.drawable.pro_readed)
					.setFaded(false);
			groupLayoutFive.setLineStyle("solid").setDotResource(R.drawable.pro_reading)
					.setLast(true).setFaded(false);
			handler.sendEmptyMessageDelayed(1098, 50);
			addressInfoLayout.setVisibility(View.VISIBLE);
			readLayout.setVisibility(View.GONE);
			protocolText.setVisibility(View.GONE);

			// 已确认收货地址
			selectWayText.setText("已确认收货地址");
			// 改颜色
			selectWayText.setTextColor(Color.parseColor("#999999"));

			selectWayButton.setVisibility(View.GONE);

			timeText.setVisibility(View.VISIBLE);
			timeText.setText(trimAfterColon(((DeliveryInfo) records
					.get(1)).getTime()));

			distributedTimeText.setVisibility(View.VISIBLE);
			distributedTimeText
					.setText(trimAfterColon(((DeliveryInfo) records
									.get(2)).getTime()));
			endTimeText.setText(trimAfterColon(((DeliveryInfo) records.get(2)).getTime()));
			endTimeText.setVisibility(View.VISIBLE);
			// 改颜色
			distributedTimeText.setTextColor(Color
					.parseColor("#D63B3C"));

			// Only exactly three records show the express row here, and it is filled with empty
			// values through showExpress. At four records the row is hidden.
			if (records.size() == 3) {
				wrAddressLayout.setVisibility(View.VISIBLE);
				showExpress("", "", "", false);
			}else{
				wrAddressLayout.setVisibility(View.GONE);
				
			}

			nameText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getConsignee());
			phoneText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getTelephone());
			addressText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getFirstAddress()
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getDetailAddress());

			final String qq = ((DeliveryInfo) records.get(1)).getAddress().getQqNumber();
			
			if (StringUtils.isEmpty(qq) || qq.equals("0"))
				qqConfirmText.setVisibility(View.GONE);
			else{
				qqConfirmText.setVisibility(View.VISIBLE);
				qqConfirmText.setText("" + qq);
			}

			break;

		}
		

		}
	}

	/**
	 * Requires initViews to have run. The Intent extra "WinerInfo" must hold a LotteryRecord,
	 * because a missing extra makes getType() throw. The dialog and image loader are also created
	 * here, before any query result can reach handleQueryResult.
	 */
	private void loadWinnerInfo() {
		imageLoader = ImageLoader.getInstance(context);
		commDialog = new CommDialog(context);
		winnerInfo = (LotteryRecord) getIntent().getSerializableExtra("WinerInfo");
		status = winnerInfo.getType();

		protocolText.setText(Html.fromHtml("领奖代表您同意<font color=\"#D63B3C\">《一块抢宝用户协议》</font>"));
		imageLoader.displayImage(winnerInfo.getCoverPicUrl(), goodsImage,
				R.drawable.img_default);

		goodsTitle.setText(winnerInfo.getLotteryName());
		goodsTimeNum.setText("" + winnerInfo.getLotteryId());
		totalPeople.setText("" + winnerInfo.getRecordCount() + "");
		luckyNum.setText(Html.fromHtml("幸运号码：<font color=\"#D63B3C\">"
				+ winnerInfo.getRecordNo() + "</font>"));
		participatePeople.setText("" + winnerInfo.getJoinCount() + "");
		// The lottery time is passed through CommonUtil.stripDecimalPart before it is shown.
		openTime.setText("" + CommonUtil.stripDecimalPart(winnerInfo.getLotteryTime()));

		// The query is sent last, so the callback has status, winnerInfo and commDialog ready.
		requestWinningInfo();
	}
	
	/**
	 * Colours exactly one caption red and resets the other three to grey. An index outside 0 to 3
	 * leaves all four grey.
	 */
	private void highlightStepTab(int step){
		for (int ind = 0; ind < stepTexts.length; ind++){
			if (ind == step){
				stepTexts[ind].setTextColor(Color.parseColor("#D63B3C"));
			}else
				stepTexts[ind].setTextColor(Color.parseColor("#999999"));
		}
	}
	
	// 状态为 1 时，各步骤组件的显示与隐藏。
	private void applyCompactStepStyles(final List records) {
		readLayout.setVisibility(View.VISIBLE);
		// 最上面，将要领取的时间段
		getGoodsTimeText.setText(trimAfterColon(((DeliveryInfo) records.get(0)).getTime()));
		
		highlightStepTab(records.size() >= 3 ? 3 : records.size());

		switch (records.size()) {
		case 1:
			selectWayText.setText("确认收货地址");
			selectWayButton.setText("");
			selectWayButton.setOnClickListener(new WinningRecordAddressEditClickListener(this));
			protocolText.setVisibility(View.GONE);
			readLayout.setVisibility(View.VISIBLE);
			DeliveryAddress address = ((DeliveryInfo) records.get(0)).getAddress();
			// Here the address segment is drawn solid even before the address is confirmed, unlike
			// the dotted line the full styling uses at one record.
			groupLayoutTwo.setLineStyle("solid").setDotResource(R.drawable.pro_reading).refresh();
			groupLayoutThree.setLineStyle("dotted").setDotResource(R.drawable.pro_unread).setFaded(true).refresh();
			groupLayoutFive.setLineStyle("dotted").setDotResource(R.drawable.pro_unread).setLast(true).setFaded(true).refresh();
			handler.sendEmptyMessageDelayed(1098, 50);
			endTimeText.setVisibility(View.GONE);
			if (TextUtils.isEmpty(address.getFirstAddress())
					&& TextUtils.isEmpty(address.getDetailAddress())) {
				readLayout.setVisibility(View.GONE);
				addressInfoLayout.setVisibility(View.GONE);
			} else {
				consigneeName = address.getConsignee();
				phoneNumber = address.getTelephone();
				firstAddress = address.getFirstAddress();
				detailAddress = address.getDetailAddress();

				qqNumber = address.getQqNumber();

				readLayout.setVisibility(View.VISIBLE);
				addressInfoLayout.setVisibility(View.GONE);
				selectWayButton.setVisibility(View.GONE);
				usernameText.setText("" + address.getConsignee());
				cellphoneText.setText("" + address.getTelephone());
				if (StringUtils.isEmpty(address.getQqNumber()) || address.getQqNumber().equals("0")){
					qqText.setVisibility(View.GONE);
				}else{
					qqText.setVisibility(View.VISIBLE);
					qqText.setText("" + address.getQqNumber());
				}
				addressView.setText("" + address.getFirstAddress() + " "
						+ address.getDetailAddress());
			}

			break;

		case 2: {
			groupLayoutTwo.setLineStyle("solid").setDotResource(R.drawable.pro_readed).refresh();
			groupLayoutThree.setLineStyle("dotted").setDotResource(R.drawable.pro_reading).setFaded(false).refresh();
			groupLayoutFive.setLineStyle("dotted").setDotResource(R.drawable.pro_unread).setLast(true).setFaded(true).refresh();
			handler.sendEmptyMessageDelayed(1098, 50);
			addressInfoLayout.setVisibility(View.VISIBLE);
			readLayout.setVisibility(View.GONE);
			protocolText.setVisibility(View.GONE);
			selectWayText.setText("已确认收货地址");
			selectWayText.setTextColor(Color.parseColor("#999999"));
			selectWayButton.setVisibility(View.GONE);
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(trimAfterColon(((DeliveryInfo) records.get(1)).getTime()));
			distributedTimeText.setVisibility(View.VISIBLE);

			endTimeText.setVisibility(View.GONE);
			if (((DeliveryInfo) records.get(1)).getAddress().getState()
					.equals("0")) {
				distributedTimeText.setText("");
			} else if (((DeliveryInfo) records.get(1)).getAddress().getState()
					.equals("1")) {
				distributedTimeText.setText("");
			} else if (((DeliveryInfo) records.get(1)).getAddress().getState()
					.equals("2")) {
				distributedTimeText.setText("");
			}
			// The red colour is set after the state check, so it applies to every state, including
			// ones with no matching branch.
			distributedTimeText.setTextColor(Color.parseColor("#D63B3C"));
			dividingLine.setVisibility(View.VISIBLE);
			// With two records this condition is false, so this branch only hides the express row.
			if (records.size() == 3) {
				wrAddressLayout.setVisibility(View.VISIBLE);
				showExpress(((DeliveryInfo) records.get(2)).getAddress()
						.getExpressNo(),  ((DeliveryInfo) records.get(2)).getAddress()
						.getExpressCompany(), 
						((DeliveryInfo) records.get(2)).getAddress()
						.getExpress(), true);
			}else{
				wrAddressLayout.setVisibility(View.GONE);
			}
			nameText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getConsignee());
			phoneText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getTelephone());
			addressText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getFirstAddress()
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getDetailAddress());
			final String qq = ((DeliveryInfo) records.get(1)).getAddress().getQqNumber();
			
			if (StringUtils.isEmpty(qq) || qq.equals("0"))
				qqConfirmText.setVisibility(View.GONE);
			else{
				qqConfirmText.setVisibility(View.VISIBLE);
				qqConfirmText.setText("" + qq);
			}

			break;
		}

		case 3:

		case 4: {

			groupLayoutTwo.setLineStyle("solid").setDotResource(R.drawable.pro_readed).refresh();
			groupLayoutThree.setLineStyle("solid").setDotResource(R.drawable.pro_readed).setFaded(false).refresh();
			groupLayoutFive.setLineStyle("solid").setDotResource(R.drawable.pro_reading).setLast(true).setFaded(false).refresh();
			handler.sendEmptyMessageDelayed(1098, 50);
			addressInfoLayout.setVisibility(View.VISIBLE);
			readLayout.setVisibility(View.GONE);
			protocolText.setVisibility(View.GONE);
			selectWayText.setText("已确认收货地址");
			selectWayText.setTextColor(Color.parseColor("#999999"));
			selectWayButton.setVisibility(View.GONE);
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(trimAfterColon(((DeliveryInfo) records.get(1)).getTime()));
			distributedTimeText.setVisibility(View.VISIBLE);
			distributedTimeText
					.setText(trimAfterColon(((DeliveryInfo) records.get(2)).getTime()));
			distributedTimeText.setTextColor(Color.parseColor("#D63B3C"));
			endTimeText.setText(trimAfterColon(((DeliveryInfo) records.get(2)).getTime()));
			endTimeText.setVisibility(View.VISIBLE);
			dividingLine.setVisibility(View.VISIBLE);
			// With three records the express number, company and info come from record 2's
			// address. At four the row is hidden.
			if (records.size() == 3) {
				wrAddressLayout.setVisibility(View.VISIBLE);
				showExpress(((DeliveryInfo) records.get(2)).getAddress()
						.getExpressNo(),  ((DeliveryInfo) records.get(2)).getAddress()
						.getExpressCompany(), ((DeliveryInfo) records.get(2)).getAddress()
						.getExpress(), true);
			}else{
				wrAddressLayout.setVisibility(View.GONE);
			}
			nameText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getConsignee());
			phoneText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getTelephone());
			addressText.setText(""
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getFirstAddress()
					+ ((DeliveryInfo) records.get(1)).getAddress()
							.getDetailAddress());
			
			final String qq = ((DeliveryInfo) records.get(1)).getAddress().getQqNumber();
			
			if (StringUtils.isEmpty(qq) || qq.equals("0"))
				qqConfirmText.setVisibility(View.GONE);
			else{
				qqConfirmText.setVisibility(View.VISIBLE);
				qqConfirmText.setText("" + qq);
			}

			break;
		}

		}

	}

	/**
	 * Request code 2118 comes back through onResult with the same code. The uid is read from
	 * stored prefs under "Uid", and page 0 is sent.
	 */
	final void requestWinningInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserPrefs.getUserString(context, "Uid"));
		map.put("lotteryId", "" + winnerInfo.getLotteryId());
		new LotteryOperation(context, this,
				2118)
				.sendWithPage(map, 0);
	}

	/**
	 * Sends the pending address fields under request code 2119. Any field left unset still goes
	 * out as its initial empty string, and a value set from the editor result may be null.
	 */
	final void submitAddress() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserPrefs.getUserString(context, "Uid"));
		map.put("lotteryId", "" + winnerInfo.getLotteryId());
		map.put("firstAddress", firstAddress);
		map.put("detailAddress", detailAddress);
		map.put("consignee", consigneeName);
		map.put("telephone", phoneNumber);
		map.put("qqNumber", qqNumber);
		new LotteryOperation(context, this,
				2119).sendWithPage(
				map, 0);
	}

	private void resetAppSession() {
		TelbeZoApplication.getInstance().notifyRefresh("");
	}

	/**
	 * Only request codes 2118 and 2119 are handled, and other codes are ignored. For 2118 the body
	 * is cast to PrizeInfo before posting; a null body passes and reaches handleQueryResult as
	 * null, while another type throws here. For 2119 only the code is posted.
	 */
	@Override
	public void onResult(Object body, Object obj1, Object token,
			int requestCode, int page, int result) {
		if (requestCode == 2118) {
			final Message message = handler.obtainMessage(
					2118,
					(PrizeInfo) body);
			message.sendToTarget();
		} else if (requestCode == 2119) {
			handler.sendEmptyMessage(2119);
		}
	}

	/**
	 * Every error goes to the handler as message 1 carrying the text. The result and request code
	 * are dropped, so a failed query and a failed submit cannot be told apart there.
	 */
	@Override
	public void onMessage(String errorMsg, int result, int requestCode) {
		final Message message = handler.obtainMessage(
				1, errorMsg);
		message.sendToTarget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 returns the edited address. The values replace the pending fields, so a
		// following submitAddress sends what the user just entered.
		if (requestCode == 100) {

			if (data != null) {
				consigneeName = data.getStringExtra("username");
				phoneNumber = data.getStringExtra("phone");
				firstAddress = data.getStringExtra("addr");
				qqNumber = data.getStringExtra("qq");
				detailAddress = data.getStringExtra("addrDetail");

				readLayout.setVisibility(View.VISIBLE);
				selectWayButton.setVisibility(View.GONE);
				usernameText.setText("" + consigneeName);
				cellphoneText.setText("" + phoneNumber);
				if (StringUtils.isEmpty(qqNumber) || "0".equals(qqNumber)) {
					qqText.setVisibility(View.GONE);
				} else {
					qqText.setVisibility(View.VISIBLE);
					qqText.setText("" + qqNumber);
				}
				// The QQ text is set again even when the row was hidden just above. It stays
				// hidden but holds the new value.
				qqText.setText("" + qqNumber);
				// Unlike the server path, the parts are joined here with no separating space.
				addressView.setText("" + firstAddress + detailAddress);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Ids with no case fall through and do nothing. That includes selectWayButton and
		// protocolText, which bindListeners also registers here.
		switch (v.getId()) {

		case R.id.title_left_tv:
			finish();
			break;
		case R.id.btn_dialog2:// 确认按钮
			submitAddress();
			break;
		case R.id.enterAddress: {
			// With status 2 and no usable QQ number (empty or "0"), the enterAddress button opens
			// dialog type 5 with AddressConfirmCallback. Every other case opens type 4, which is
			// dismiss-only.
			if (status == 2) {

				if (StringUtils.isEmpty(qqNumber) || qqNumber.equals("0")) {

					commDialog.showWithType(
							new AddressConfirmCallback(this),
							5, "",
							null);
				} else {
					// 弹出窗口，

					commDialog.showWithType(
							new WinningRecordDismissClickListener(this),
							4, "", null);
				}

			} else {
				commDialog.showWithType(
						new WinningRecordDismissClickListener(this),
						4, "", null);
			}
			break;
		}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_record);
		// context must be set before loadWinnerInfo, which builds the loader, the dialog and the
		// requests from it.
		context = this;
		initViews();
		loadWinnerInfo();
		bindListeners();
	}

	/**
	 * Runs after loadWinnerInfo, but the step styling runs later from the handler and may put a
	 * different listener on selectWayButton. cancelAddressButton alone gets its own listener
	 * rather than this activity.
	 */
	private void bindListeners() {
		titleLeftText.setOnClickListener(this);
		selectWayButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		enterAddressButton.setOnClickListener(this);
		cancelAddressButton.setOnClickListener(new WinningRecordAddressClickListener(this));

	}
}
