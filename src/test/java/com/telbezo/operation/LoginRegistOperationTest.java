/*
 * Tests the profile and address calls of LoginRegistOperation; send posts with page 1 and awaits
 * the reply. A device account is signed in first, so the nickname and address steps run as that
 * user.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.UserAddress;
import com.a.a.a.lottery.UserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginRegistOperationTest {

	static Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new LoginRegistOperation(RuntimeEnvironment.getApplication(), r, type).sendPagedRequest(map(pairs), 1);
		return r.await();
	}

	@Test
	public void profileOfOthersAndNicknameChange() {
		Reply other = send(1100, "tid", "10002", "page", 1);
		assertEquals("幸运星", ((UserInfo) other.obj).getName());
		// Another user's phone comes back masked in obj1.
		assertEquals("139****0000", other.obj1);

		long uid = Reply.signInDevice("profile-device").getUid();
		Reply taken = send(1101, "name", "幸运星");
		// A nickname in use gets 727; the uid suffix keeps the new nickname unique.
		assertEquals(727, taken.code);
		assertEquals("该用户名已被使用", taken.message);
		send(1101, "name", "新昵称" + uid);
		assertEquals("新昵称" + uid, ((UserInfo) send(1200).obj).getName());
	}

	@Test
	public void addressesAddModifyDefaultAndDelete() {
		Reply.signInDevice("address-device");
		String first = (String) send(1103, "type", 1, "name", "张三", "phone", "13811112222", "address", "北京市", "addressDetail", "一号").obj;
		String second = (String) send(1103, "type", 1, "name", "李四", "phone", "13811113333", "address", "上海市", "addressDetail", "二号").obj;
		// Editing the second address and making it default must leave the first one non-default;
		// the list is in the order added.
		send(1104, "type", 2, "id", second, "addressDetail", "三号");
		send(1106, "type", 4, "id", second);
		List<UserAddress> list = (List<UserAddress>) send(1107, "type", 5, "page", 1).obj;
		assertEquals(2, list.size());
		assertEquals(0, list.get(0).isDefault());
		assertEquals("三号", list.get(1).getAddressDetail());
		assertEquals(1, list.get(1).isDefault());
		// Deleting the first leaves only the second.
		send(1105, "type", 3, "id", first);
		list = (List<UserAddress>) send(1107, "type", 5, "page", 1).obj;
		assertTrue(list.size() == 1 && list.get(0).getName().equals("李四"));
		// the sent address stays out of the device log
		assertTrue(ShadowLog.getLogsForTag("LoginRegistOperation").stream().noneMatch(l -> l.msg.contains("13811112222")));
	}
}
