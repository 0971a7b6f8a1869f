/*
 * Stand-in for the UnionPay SDK's entry (not available from a package registry; a payment service
 * is not rebuilt): it opens the stand-in payment screen for the order, which answers unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/** Opens the payment screen; its answer comes back to the caller's onActivityResult under 10. */
	public static int startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider, String orderInfo,
			String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		activity.startActivityForResult(intent, 10);
		return 0;
	}
}
