/*
 * Checks that LuckMoneyOperation lists red packets apart by status. A signed-in phone account asks
 * for type 2003 with status "valid" and type 2004 with status "invalid", and each list must hold
 * only packets with the matching status. A fresh device account must then get result 0. The send
 * helper builds the operation, sends page 1 and blocks on its Reply.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.RedPackage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LuckMoneyOperationTest {

	static Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new LuckMoneyOperation(RuntimeEnvironment.getApplication(), r, type).sendWithPage(map(pairs), 1);
		return r.await();
	}

	@Test
	public void validAndUsedRedPacketsAreListedApart() {
		Reply.signIn("13800000000", "123456");
		Reply valid = send(2003, "status", "valid", "pageId", 1), used = send(2004, "status", "invalid", "pageId", 1);
		assertEquals(1, valid.result + used.result);
		for (RedPackage p : (List<RedPackage>) valid.obj)
			assertEquals(0, p.getStatus());
		for (RedPackage p : (List<RedPackage>) used.obj)
			assertTrue(p.getStatus() != 0);
		// Signing in as a new device replaces the stored uid and login key, so the next 2003
		// request runs as that new account.
		Reply.signInDevice("luck-device");
		assertEquals(0, send(2003, "status", "valid", "pageId", 1).result);
	}
}
