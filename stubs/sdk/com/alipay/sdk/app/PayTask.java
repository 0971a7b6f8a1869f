/*
 * Stand-in for the Alipay SDK's payment call (not available from a package registry; a payment
 * service is not rebuilt). It answers every order unpaid, as a user who cancels would; only a
 * test's own call may make it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String answerStatus = "6001";

	public static void setAnswerForTest(String resultStatus) {
		answerStatus = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's text form: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo) {
		// Returns at once with no Alipay screen, unlike the real SDK call, which blocks while the
		// user pays.
		return "resultStatus={" + answerStatus + "};memo={" + ("9000".equals(answerStatus) ? "" : "用户取消") + "};result={"
				+ ("9000".equals(answerStatus) ? orderInfo : "") + "}";
	}
}
