package com.telbezo.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.UserInfo;
import com.sun.net.httpserver.HttpServer;
import com.telbezo.net.callback.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginOperationTest {

	static String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Base64.getDecoder().decode("hqi/FjjcBxA="))),
				new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
	}

	@Test
	public void loginPostsEncryptedBodyAndParsesUser() throws Exception {
		final JSONObject[] seen = new JSONObject[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/call.do", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				in.transferTo(bo);
				seen[0] = new JSONObject(decrypt(bo.toString("UTF-8")));
				byte[] reply = ("{\"state\":true,\"loginKey\":\"k1\",\"user\":{\"uid\":7,\"name\":\"小明\"},"
						+ "\"account\":{\"jewel\":30}}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		try {
			final Object[] got = new Object[2];
			final CountDownLatch done = new CountDownLatch(1);
			LoginOperation op = new LoginOperation(RuntimeEnvironment.getApplication(), new ResponseListener() {
				public void onMessage(String message, int result, int type) {
					got[0] = message;
					done.countDown();
				}

				public void onResult(Object common, Object obj1, Object token, int type, int page, int result) {
					got[0] = common;
					got[1] = obj1;
					done.countDown();
				}
			}, 1003);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phone", "13800000000");
			map.put("password", "secret1");
			op.sendWithFlag(map, true);
			assertTrue(done.await(20, TimeUnit.SECONDS));
			assertEquals("13800000000", seen[0].getString("phone"));
			assertTrue(String.valueOf(got[0]), got[0] instanceof UserInfo);
			assertEquals(7L, ((UserInfo) got[0]).getUid());
			assertEquals(30, ((UserInfo) got[0]).getScore());
			assertEquals("k1", got[1]);
		} finally {
			server.stop(0);
		}
	}
}
