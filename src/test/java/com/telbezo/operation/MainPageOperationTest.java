/*
 * Exercises MainPageOperation's version check (1001) and banner list (1002). The version check
 * returns version info in obj and a launch ad in obj1 to a client on an older versionCode. It
 * stops offering once the client reports a newer versionCode or the device ignores the version
 * through 1011. Every request goes through send, which waits on a single-use Reply.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.Banner;
import com.a.a.a.lottery.LaunchAd;
import com.a.a.a.lottery.VersionInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPageOperationTest {

	static Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new MainPageOperation(RuntimeEnvironment.getApplication(), r, type).send(map(pairs), 1);
		return r.await();
	}

	@Test
	public void versionCheckOffersTheNewVersionUntilIgnored() {
		Reply.signInDevice("version-device");
		// A client on versionCode "1" is older than the offered version, so both the version info
		// and the ad come back.
		Reply r = send(1001, "type", 1, "versionCode", "1", "osType", "0", "channel", "test");
		assertEquals("1.1.0", ((VersionInfo) r.obj).getVersionName());
		assertTrue(((LaunchAd) r.obj1).getStayTime() > 0);
		// A client already on versionCode "2" is offered nothing.
		assertNull(send(1001, "type", 1, "versionCode", "2", "osType", "0").obj);
		// A null message means no error reply came back for the ignore request.
		assertNull(send(1011, "osType", 0).message);
		// After the ignore, the same old versionCode "1" no longer gets an offer.
		assertNull(send(1001, "type", 1, "versionCode", "1", "osType", "0").obj);
	}

	@Test
	public void bannersComeFromTheServer() {
		List<Banner> banners = (List<Banner>) send(1002, "type", 1).obj;
		assertEquals(2, banners.size());
		// Banner photo URLs point at the backend's own base address.
		assertTrue(banners.get(0).getPhotoUrl().startsWith("http://api.example/"));
	}
}
