/*
 * Covers phone, device and third-party login, registration, password reset and logout through
 * LoginOperation against the stub Backend. send posts a map built from alternating keys and values
 * and blocks on the Reply. The type picks the command, and a refusal comes back in code and
 * message. Backend.smsCode returns the code sent to a phone, so registration completes with no
 * real SMS.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.a.a.a.lottery.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginOperationTest {
	final Context context = RuntimeEnvironment.getApplication();

	Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new LoginOperation(context, r, type).send(map(pairs));
		return r.await();
	}

	@Test
	public void loginByPhoneGivesUserAccountAndKey() {
		Reply r = new Reply();
		new LoginOperation(context, r, 1003).sendWithPage(map("imei", "d1", "number", "13800000000", "pwd", "123456", "srcType", 0), 0);
		UserInfo user = (UserInfo) r.await().obj;
		assertEquals(10001L, user.getUid());
		assertEquals(13800000000L, user.getAmount());
		assertTrue(user.getScore() > 0);
		// obj1 carries the login key, checked only for length.
		assertTrue(((String) r.obj1).length() > 8);
	}

	@Test
	public void wrongPasswordAndUnknownPhoneAreRefused() {
		Reply r = send(1003, "number", "13800000000", "pwd", "000000", "srcType", 0);
		// 715 is the wrong-password refusal; an unknown number gets 710.
		assertEquals(715, r.code);
		assertEquals("密码错误", r.message);
		assertEquals(710, send(1003, "number", "13700000009", "pwd", "123456", "srcType", 0).code);
	}

	@Test
	public void registerChecksCodeThenResetPasswordWorks() {
		String phone = "13612345678";
		assertEquals(1006, send(1006, "type", 1, "number", phone, "imei", "d2").type);
		int code = Integer.parseInt(Backend.smsCode(phone));
		// code + 1 always differs from the real code, so the check must fail with 717.
		Reply wrong = send(1007, "type", 2, "number", phone, "imei", "d2", "checkCode", code + 1);
		assertEquals(717, wrong.code);
		assertEquals("需要填入验证码", wrong.message);
		// An empty string in obj marks a passed check.
		assertEquals("", send(1007, "type", 2, "number", phone, "imei", "d2", "checkCode", code).obj);
		UserInfo user = (UserInfo) send(1012, "type", 3, "number", phone, "pwd", "abcdef", "imei", "d2", "checkCode", code).obj;
		assertEquals(Long.parseLong(phone), user.getAmount());
		// A registered number is refused another registration code with 727.
		assertEquals(727, send(1006, "type", 1, "number", phone, "imei", "d2").code);

		send(1008, "type", 4, "number", phone);
		String reset = Backend.smsCode(phone);
		// The reset sends a new code, and only that one is used for 1009.
		assertNotEquals(code + "", reset);
		send(1009, "type", 1, "pwd", "newpass", "number", phone, "checkCode", Integer.parseInt(reset));
		// After the reset the old password gets 715 and the new one finds the same uid.
		assertEquals(715, send(1003, "number", phone, "pwd", "abcdef", "srcType", 0).code);
		assertEquals(user.getUid(), ((UserInfo) send(1003, "number", phone, "pwd", "newpass", "srcType", 0).obj).getUid());
	}

	@Test
	public void deviceAndThirdPartyLoginsMakeAccounts() {
		Reply device = new Reply();
		new LoginOperation(context, device, 1003).sendWithFlag(map("imei", "device-9", "srcType", -1), false);
		// A device login reports false in obj1 and the new uid as a string in obj.
		assertEquals(Boolean.FALSE, device.await().obj1);
		assertTrue(Long.parseLong((String) device.obj) > 10000);

		UserInfo qq = (UserInfo) send(1003, "imei", "d3", "srcId", "qq-local-1", "srcToken", "t1", "srcType", 2).obj;
		assertEquals(0L, qq.getAmount());
		// The same srcId with a new token finds the same account; an unknown srcId with a made-up
		// token gets 401.
		assertEquals(qq.getUid(), ((UserInfo) send(1003, "srcId", "qq-local-1", "srcToken", "t2", "srcType", 2).obj).getUid());
		assertEquals(401, send(1003, "srcId", "wxnone", "srcToken", "forged", "srcType", 1).code);
	}

	@Test
	public void loginKeyIsCheckedAndLogoutEndsIt() {
		UserInfo me = Reply.signIn("13900000000", "654321");
		// 1004 returns the signed-in user while the key is valid; 1010 succeeds even with equal
		// old and new passwords. After logout (1005) the same 1004 is refused with 401.
		assertEquals(me.getUid(), ((UserInfo) send(1004).obj).getUid());
		assertEquals("", send(1010, "type", 2, "oldPwd", "654321", "pwd", "654321").obj);
		assertEquals(1005, send(1005).type);
		Reply after = send(1004);
		assertEquals(401, after.code);
		assertEquals("非法用户请求", after.message);
	}
}
