/*
 * Stand-in for the UnionPay payment screen (a payment service is not rebuilt): it answers
 * "cancel" (unpaid) at once; only a test's own call may make it answer "success".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static String answer = "cancel";

	public static void setAnswerForTest(String payResult) {
		answer = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", answer);
		setResult(RESULT_OK, data);
		finish();
	}
}
