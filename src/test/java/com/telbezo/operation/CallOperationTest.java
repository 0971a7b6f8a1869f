/*
 * Runs CallOperation and UploadLogOperation under Robolectric against the stub Backend and a local
 * HttpServer. Reply receives the callback and await blocks until it arrives. Backend.received
 * lists the bodies the stub got for a command, so the tests read it to see what was sent.
 */
package com.telbezo.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CallOperationTest {

	@Test
	public void pageAccessLogsAndUploadLogsReachTheServer() throws Exception {
		Reply r = new Reply();
		JSONArray pages = new JSONArray().put(new JSONObject().put("type", 7).put("num", 3));
		new CallOperation(RuntimeEnvironment.getApplication(), r, 1, "http://logs.example/call.do?cmd=logs.pageAccess").postPageJson(pages, "tok-1");
		// The reply carries back the type given to the constructor.
		assertEquals(1, r.await().type);
		List<String> logs = Backend.received("logs.pageAccess");
		// The newest body is read, since other posts may come first; it must carry the token as
		// uid and the pages under pageJson.
		JSONObject last = new JSONObject(logs.get(logs.size() - 1));
		assertEquals("tok-1", last.getString("uid"));
		assertEquals(3, last.getJSONArray("pageJson").getJSONObject(0).getInt("num"));

		// Counting first lets the test find its own entry, since the upload is awaited by polling
		// the stub rather than through a Reply.
		int before = Backend.received("qiniu.uplog").size();
		HashMap<String, Object> log = new HashMap<String, Object>();
		log.put("key", "show/1.jpg");
		log.put("message", "timeout");
		new UploadLogOperation(RuntimeEnvironment.getApplication()).uploadLog(log);
		Backend.await(() -> Backend.received("qiniu.uplog").size() > before);
		assertTrue(Backend.received("qiniu.uplog").get(before).contains("timeout"));
	}

	@Test
	public void aWapGatewayPageOrAnErrorStatusEndsInOneFailureNotice() throws Exception {
		// Port 0 takes a free port; every path answers 200 with a WAP content type and no body,
		// and the call must still fail with the usual message.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		gateway.createContext("/", ex -> {
			ex.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		gateway.start();
		Reply r = new Reply();
		new CallOperation(RuntimeEnvironment.getApplication(), r, 1, "http://localhost:" + gateway.getAddress().getPort() + "/call.do").postParams(new HashMap());
		assertEquals("请求失败，请稍后再试...", r.await().message);
		gateway.stop(0);

		StringBuffer said = new StringBuffer();
		// Records every message text, so the equality check proves the failure was reported once,
		// not twice.
		Reply missing = new Reply() {
			@Override
			public void onMessage(String message, int code, int type) {
				said.append(message);
				super.onMessage(message, code, type);
			}
		};
		new CallOperation(RuntimeEnvironment.getApplication(), missing, 1, "http://api.example/none").postParams(new HashMap());
		missing.await();
		assertEquals("请求失败，请稍后再试...", said.toString());
	}
}
