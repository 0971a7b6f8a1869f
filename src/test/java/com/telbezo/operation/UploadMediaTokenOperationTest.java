/*
 * Checks that UploadMediaTokenOperation's token request returns a token in obj, an object key
 * under "show/<uid>" in obj2 and the key's public URL in obj1. It must fail with code 401 once the
 * stored login data is cleared.
 */
package com.telbezo.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.UploadType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadMediaTokenOperationTest {

	@Test
	public void tokenNamesTheKeyAndItsUrl() {
		String uid = Reply.signInDevice("upload-device").getUid() + "";
		Reply r = new Reply();
		new UploadMediaTokenOperation(RuntimeEnvironment.getApplication(), r, 10010).requestToken(UploadType.showPic, uid);
		String key = (String) r.await().obj2;
		assertTrue(((String) r.obj).length() > 8);
		// For UploadType.showPic, the key starts with the "show/" prefix followed by the uid.
		assertTrue(key.startsWith("show/" + uid));
		assertEquals("http://api.example/files/" + key, r.obj1);

		// Clearing the "user" preferences removes uid and login key, so the next request is
		// refused.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit();
		r = new Reply();
		new UploadMediaTokenOperation(RuntimeEnvironment.getApplication(), r, 10010).requestToken(UploadType.userHead, uid);
		assertEquals(401, r.await().code);
	}
}
