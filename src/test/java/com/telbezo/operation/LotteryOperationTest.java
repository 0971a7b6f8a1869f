/*
 * Drives LotteryOperation against the stub backend, each call posting with page 1. It checks
 * sorted listing, then a full draw started by buying every remaining share with coins. It also
 * checks announced results and a single prize claim. payWithCoins takes the lottery code, count
 * and lottery id joined by commas.
 */
package com.telbezo.operation;

import static com.telbezo.operation.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.lottery.DeliveryInfo;
import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.LotteryRecord;
import com.a.a.a.lottery.LotteryResult;
import com.a.a.a.lottery.Participation;
import com.a.a.a.lottery.PrizeInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LotteryOperationTest {

	static Reply send(int type, Object... pairs) {
		Reply r = new Reply();
		new LotteryOperation(RuntimeEnvironment.getApplication(), r, type).sendWithPage(map(pairs), 1);
		return r.await();
	}

	@Test
	public void totalLotteryPagesBySortWithWinners() {
		// Sort type 4 must list by rising userNum, and type 5 must start at least as high as that
		// list ends; page 9 is past the data and comes back empty.
		List<LotteryInfo> cheap = (List<LotteryInfo>) send(2110, "type", 4, "page", 1).obj;
		assertTrue(cheap.size() > 3);
		for (int i = 1; i < cheap.size(); i++)
			assertTrue(cheap.get(i - 1).getUserNum() <= cheap.get(i).getUserNum());
		Reply dear = send(2110, "type", 5, "page", 1);
		assertTrue(((List<LotteryInfo>) dear.obj).get(0).getUserNum() >= cheap.get(cheap.size() - 1).getUserNum());
		// obj1 holds the winners list sent with the page.
		assertTrue(((List<LotteryInfo>) dear.obj1).size() > 0);
		assertTrue(((List<LotteryInfo>) send(2110, "type", 1, "page", 9).obj).isEmpty());
	}

	@Test
	public void soldOutLotteryDrawsByTheCalculationRule() {
		Reply.signIn("13800000000", "123456");
		LotteryInfo open = ((LotteryResult) send(2113, "lotteryCode", 104, "page", 1).obj).getLottery();
		int id = open.getLotteryId(), remain = open.getUserNumRemain();
		// Buying every remaining share sells the round out, which must draw it at once.
		RechargeOperationTest.payWithCoins("104," + remain + "," + id, remain);

		Reply detail = send(2113, "lotteryId", id, "page", 1);
		LotteryResult result = (LotteryResult) detail.obj;
		// State 1 with nothing left marks a sold-out, drawn round; the record numbers cover at
		// least the shares bought.
		assertEquals(1, result.getLottery().getState());
		assertEquals(0, result.getLottery().getUserNumRemain());
		assertTrue(result.getRecordNos().size() >= remain);
		assertTrue(((List<Participation>) detail.obj1).size() > 0);

		// recordNum must be the sum of at most 50 participation numbers, and winNo is (recordNum +
		// caipiaoNo) mod userNum + 10000001. For example, recordNum 1234, caipiaoNo 56 and userNum
		// 100 give 90 + 10000001 = 10000091.
		Reply calc = send(2114, "lotteryId", id);
		LotteryInfo info = (LotteryInfo) calc.obj;
		List<Participation> parts = (List<Participation>) calc.obj1;
		long sum = 0;
		for (Participation p : parts)
			sum += p.getNo();
		assertTrue(parts.size() > 0 && parts.size() <= 50);
		assertEquals(info.getRecordNum(), sum);
		assertEquals((info.getRecordNum() + info.getCaipiaoNo()) % open.getUserNum() + 10000001, info.getWinNo());

		List<LotteryInfo> mine = (List<LotteryInfo>) send(2115, "page", 1, "state", 0).obj;
		assertTrue(mine.stream().anyMatch(l -> l.getLotteryId() == id && l.getParticipateNum() >= remain));
		// A new round of the same code opens in state 0 with a different id.
		LotteryInfo next = ((LotteryResult) send(2113, "lotteryCode", 104, "page", 1).obj).getLottery();
		assertTrue(next.getLotteryId() != id && next.getState() == 0);
	}

	@Test
	public void announcedListsShowTheSeededWin() {
		List<LotteryInfo> opened = (List<LotteryInfo>) send(2111, "page", 1).obj;
		// The seeded data has user 10002 winning an announced round (state 2) and the last entry
		// in the history of code 105.
		assertTrue(opened.stream().anyMatch(l -> l.getState() == 2 && "10002".equals(l.getWinInfo().getUid())));
		List<LotteryInfo> history = (List<LotteryInfo>) send(2112, "lotteryCode", 105, "page", 1).obj;
		assertEquals("10002", history.get(history.size() - 1).getUid());
		List<LotteryRecord> wins = (List<LotteryRecord>) send(2116, "uid", "10002", "page", 1).obj;
		assertTrue(wins.size() >= 2);
		assertTrue(((List<LotteryInfo>) send(2117).obj).size() > 3);
	}

	@Test
	public void prizeClaimConfirmsTheAddressOnce() {
		Reply.signIn("13900000000", "654321");
		List<LotteryRecord> wins = (List<LotteryRecord>) send(2116, "page", 1).obj;
		// The user's last win is claimed; 2118 lists its delivery steps.
		int lotteryId = wins.get(wins.size() - 1).getLotteryId();
		assertTrue(((PrizeInfo) send(2118, "lotteryId", lotteryId).obj).getItems().size() >= 1);
		send(2119, "lotteryId", lotteryId, "firstAddress", "北京市", "detailAddress", "长安街1号", "consignee", "王五", "telephone", "13900000000", "qqNumber", "");
		List<DeliveryInfo> steps = ((PrizeInfo) send(2118, "lotteryId", lotteryId).obj).getItems();
		assertTrue(steps.size() >= 2 && !steps.get(1).getAddress().getConsignee().isEmpty());
		// A second confirm with other details is refused with the already-confirmed message.
		assertEquals("收货地址已确认", send(2119, "lotteryId", lotteryId, "consignee", "赵六", "telephone", "13900000001").message);
	}
}
