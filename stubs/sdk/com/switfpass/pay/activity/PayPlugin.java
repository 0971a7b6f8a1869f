/*
 * Stand-in for the SwiftPass payment plugin (a payment service is not rebuilt): its screen answers
 * the order unpaid (cancelled) at once; only a test's own call may make it answer paid, which it
 * reports as result 1325 with pay_result "success".
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {

	private static boolean paid;

	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void unifiedAppPay(Activity activity, RequestMsg msg) {
		Intent intent = new Intent(activity, PayPlugin.class);
		intent.putExtra("token_id", msg.getTokenId());
		activity.startActivityForResult(intent, 1325);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (paid) {
			Intent data = new Intent();
			data.putExtra("pay_result", "success");
			setResult(1325, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
