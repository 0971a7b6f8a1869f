/*
 * Fills the calculation screen when message 2114 arrives. The LotteryInfo in obj supplies the two
 * result values and the lucky number, and the serializable list under other_msg is appended to the
 * detail adapter. Message 100000 shows its string as a toast.
 */
package os.imlianlian.telbezo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import java.util.List;

import com.a.a.a.lottery.LotteryInfo;

import os.imlianlian.telbezo.app.TelbeZoApplication;

class LotteryCalculationsHandler extends Handler {
	final LotteryCalculationsActivity activity;

	LotteryCalculationsHandler(LotteryCalculationsActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2114:
			LotteryInfo lotteryInfo = (LotteryInfo) msg.obj;
			// Each value is wrapped in an HTML font tag so Html.fromHtml renders it in red, and
			// value B also appends the period number from getCaipiaoNum.
			activity.valueAResult.setText(
					Html.fromHtml("=<font color=\"#d63b3c\">"
							+ lotteryInfo.getRecordNum() + "</font>"));
			activity.valueBResult.setText(Html.fromHtml(
					"=<font color = \"#d63b3c\">"
							+ activity.formatOpenResult(lotteryInfo)
							+ "</font>(第" + lotteryInfo.getCaipiaoNum() + "期)"));
			activity.resultView.setText(Html.fromHtml("幸运号码："
					+ "<font color = \"#d63b3c\">"
					+ activity.formatBonusText(lotteryInfo) + "</font>"));
			List data = (List) msg
					.getData().getSerializable("other_msg");
			activity.detailAdapter.addItems(data);
			break;
		case 100000:
			TelbeZoApplication.getInstance().showToast((String) msg.obj);
			break;

		}
	}
}
