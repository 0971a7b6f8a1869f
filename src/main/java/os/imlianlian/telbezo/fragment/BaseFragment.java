/*
 * Holds the shared state of the tabs and turns operation replies into messages for each subclass's
 * handler, which then processes them on its own thread.
 */
package os.imlianlian.telbezo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.Serializable;

/**
 * Tab页面的基类：根视图、屏幕宽高和加载状态
 */
public class BaseFragment extends Fragment {
	View rootView;
	int displayWidth;
	int displayHeight;
	boolean isLoading;
	/**
	 * Each subclass must set this in onCreateView before any request starts, because both
	 * callbacks below use it without a null check.
	 */
	Handler handler;

	/** A reply of the tab's operation goes to its handler: what is the request type, the extras in its data. */
	public void onResult(Object obj, Object extra1, Object extra2, int type, int page, int result) {
		Message m = handler.obtainMessage();
		m.what = type;
		m.obj = obj;
		Bundle bundle = new Bundle();
		// Extras must be Serializable or null; any other object makes the cast throw
		// ClassCastException.
		bundle.putSerializable("other_msg", (Serializable) extra1);
		bundle.putSerializable("other2_msg", (Serializable) extra2);
		m.setData(bundle);
		m.arg1 = page;
		m.arg2 = result;
		// Cleared before sending, so scroll-triggered loads can start again as soon as a reply or
		// failure has arrived.
		isLoading = false;
		handler.sendMessage(m);
	}

	/** A failed request reaches the handler as 100000 with the message. */
	public void onMessage(String msg, int result, int type) {
		Message m = handler.obtainMessage();
		m.what = 100000;
		m.obj = msg;
		m.arg1 = result;
		m.arg2 = type;
		isLoading = false;
		handler.sendMessage(m);
	}
}
