/*
 * Collects what an operation reports, through onMessage for errors or onResult for data, and lets
 * a test block until either has run. map turns alternating key and value arguments into request
 * parameters. signIn logs in through LoginOperation and stores uid and the login key in UserPrefs,
 * so later operations run as that user.
 */
package com.telbezo.operation;

import com.a.a.a.lottery.UserInfo;
import com.app.client.core.prefs.UserPrefs;
import com.telbezo.net.callback.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

/** Test helper: the listener an operation reports to, waited for through Backend.await. */
class Reply implements ResponseListener {
	Object obj, obj1, obj2;
	String message;
	int type, page, result, code;
	/**
	 * It is volatile because the callbacks may set it from a thread other than the one polling in
	 * await.
	 */
	volatile boolean done;

	Reply() {
		// Every Reply makes sure the backend is running before any operation sends through it.
		Backend.ensureStarted();
	}

	@Override
	public void onMessage(String message, int code, int type) {
		this.message = message;
		this.code = code;
		this.type = type;
		done = true;
	}

	@Override
	public void onResult(Object obj, Object obj1, Object obj2, int type, int page, int result) {
		this.obj = obj;
		this.obj1 = obj1;
		this.obj2 = obj2;
		this.type = type;
		this.page = page;
		this.result = result;
		done = true;
	}

	Reply await() {
		// Returns once either callback has set done; done is never reset, so each Reply serves one
		// request.
		Backend.await(() -> done);
		return this;
	}

	static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		// pairs must alternate String keys and values: an odd count throws at pairs[i + 1], and a
		// repeated key keeps its last value; map("type", 1, "page", 2) gives {type=1, page=2}.
		for (int i = 0; i < pairs.length; i += 2)
			map.put((String) pairs[i], pairs[i + 1]);
		return map;
	}

	/** Signs in by phone through user.login and keeps uid and login key where HttpRequest reads them. */
	static UserInfo signIn(String phone, String pwd) {
		return signIn(map("number", phone, "pwd", pwd, "srcType", 0));
	}

	/** Signs in as this device's own account (a fresh one for a new imei). */
	static UserInfo signInDevice(String imei) {
		return signIn(map("imei", imei, "srcType", -1));
	}

	private static UserInfo signIn(Map<String, Object> params) {
		Reply r = new Reply();
		new LoginOperation(RuntimeEnvironment.getApplication(), r, 1003).sendWithPage(params, 0);
		// The login reply carries the UserInfo in obj and the login key in obj1, which goes into
		// UserPrefs as "loginCode".
		UserInfo user = (UserInfo) r.await().obj;
		UserPrefs.saveUserString(RuntimeEnvironment.getApplication(), "Uid", user.getUid() + "");
		UserPrefs.saveUserString(RuntimeEnvironment.getApplication(), "loginCode", (String) r.obj1);
		return user;
	}
}
