/*
 * Takes a win through publishing a show: picking photos, writing text and submitting. It then
 * checks that my shows, the product's shows, the main shows tab and the detail screen all carry
 * the show. Further tests cover the me tab's wins still awaiting a show, praising a show, sharing
 * to QQ and WeChat moments, and deleting a picked photo in the preview. Each activity is built
 * from the intent the previous one started, and results are handed back with receiveResult.
 * Backend.await waits for stub replies and for lists that change without being rebuilt.
 */
package os.imlianlian.telbezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.a.lottery.LotteryInfo;
import com.a.a.a.lottery.Post;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.StartLauncher;
import os.imlianlian.telbezo.activity.popup.SharePopupWindow;
import os.imlianlian.telbezo.share.TencentSharePrefs;
import os.imlianlian.telbezo.wxapi.WXEntryActivity;
import stub.backend.Backend;

/** Publishing a show for a win, the lists that show it, praise and sharing, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class ShowFlowTest {

	@Before
	public void logIn() {
		Backend.ensureStarted();
		StartLauncher.logIn("13900000000", "654321", "10002");
	}

	/**
	 * Writes a real PNG of the given size to a temp file and returns its path. The test can later
	 * read the uploaded images back and check their orientation. Pixel (0,0) is set to the width,
	 * so images of different widths also differ in content.
	 */
	static String photo(int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width);
		File file = File.createTempFile("photo", ".png");
		ImageIO.write(image, "png", file);
		return file.getPath();
	}

	/** The row of my shows that is this post (its lottery name), or -1. */
	static int showRow(LotteryShowedActivity showed, String lotteryName) {
		for (int i = 0; i < showed.adapter.getCount(); i++) {
			Object item = showed.adapter.getItem(i);
			// The row is matched by lottery name because a win's row changes from a LotteryInfo to
			// a Post once its show exists.
			if (item instanceof Post && lotteryName.equals(((Post) item).getLotteryName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aWinIsShownWithTwoPhotosAndListed() throws Exception {
		LotteryShowedActivity showed = Robolectric.buildActivity(LotteryShowedActivity.class).setup().get();
		// A LotteryInfo in row 0 is a win without a show; rows that already have a show are Posts.
		Backend.await(() -> showed.adapter.getCount() > 0 && showed.adapter.getItem(0) instanceof LotteryInfo);
		LotteryInfo win = (LotteryInfo) showed.adapter.getItem(0);
		showed.listView.performItemClick(null, 0, 0);
		Intent write = shadowOf(showed).getNextStartedActivity();
		assertEquals(ShowPublishActivity.class.getName(), write.getComponent().getClassName());

		ShowPublishActivity publish = Robolectric.buildActivity(ShowPublishActivity.class, write).setup().get();
		// the add cell picks the photos
		new ImageItemClickListener(publish).onItemClick(null, null, 0, 0);
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		// The picker's answer is built by hand: the select_img_for_talk extra holds the two temp
		// paths, wide one first.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_img_for_talk",
				new ArrayList<>(Arrays.asList(photo(400, 300), photo(300, 400)))));
		// Send stays disabled with photos alone and is enabled once the text is non-empty.
		assertFalse(publish.titleRightText.isEnabled());
		publish.messageInput.setText("收到了，很好用");
		assertTrue(publish.titleRightText.isEnabled());
		publish.titleRightText.performClick();
		Backend.await(publish::isFinishing);

		// the wins list heard of it: the win is now a show with both photos
		Backend.await(() -> showRow(showed, win.getLotteryName()) >= 0);
		// Row 0 must no longer be this same win still waiting for a show.
		assertFalse(showed.adapter.getItem(0) instanceof LotteryInfo
				&& ((LotteryInfo) showed.adapter.getItem(0)).getLotteryId() == win.getLotteryId());
		Post post = (Post) showed.adapter.getItem(showRow(showed, win.getLotteryName()));
		// getPhotosSmall is one comma-separated string of URLs; two entries means both uploads
		// were kept.
		String[] urls = post.getPhotosSmall().split(",");
		assertEquals(2, urls.length);
		// in the order picked: the wide one first
		BufferedImage first = ImageIO.read(new URL(urls[0])), second = ImageIO.read(new URL(urls[1]));
		assertTrue(first.getWidth() > first.getHeight() && second.getWidth() < second.getHeight());

		// the product's shows list it
		Intent byProduct = new Intent().putExtra("id", post.getLotteryCode());
		ShowByProductActivity product = Robolectric.buildActivity(ShowByProductActivity.class, byProduct).setup().get();
		Backend.await(() -> product.adapter.getCount() == 1);
		assertEquals("收到了，很好用", product.adapter.getInfo(0).getText());
		// a product with no shows says so
		ShowByProductActivity none = Robolectric.buildActivity(ShowByProductActivity.class, new Intent().putExtra("id", 107)).setup().get();
		ViewGroup empty = (ViewGroup) none.findViewById(R.id.empty_view);
		Backend.await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", ((TextView) empty.getChildAt(0)).getText().toString());

		// and so does the shows tab
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_c).performClick();
		// Index 2 of fragments is the tab opened by tab_rb_c. Its view may not exist yet, which is
		// why the wait checks for null on every pass.
		android.support.v4.app.Fragment tab = (android.support.v4.app.Fragment) main.fragments.get(2);
		Backend.await(() -> {
			android.widget.ListView list = tab.getView() == null ? null : tab.getView().findViewById(R.id.listview);
			for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof Post && ((Post) item).getId() == post.getId())
					return true;
			}
			return false;
		});

		// its detail shows the text and opens a photo
		ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class,
				new Intent().putExtra("id", "" + post.getId())).setup().get();
		// The detail screen takes the id as a string extra, while ShowByProductActivity takes an
		// int.
		Backend.await(() -> detail.lotteryDetail != null);
		assertEquals("收到了，很好用", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		detail.findViewById(R.id.talk_item_iv2).performClick();
		Intent photos = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
		// The second image was tapped, so the photo viewer opens at index 1, counting from zero.
		assertEquals(1, photos.getIntExtra("index", -1));

		// a show that does not come opens nothing on a tap
		ShowDetailActivity missing = Robolectric.buildActivity(ShowDetailActivity.class, new Intent().putExtra("id", "0")).setup().get();
		// Id 0 has no show, and the detail screen reports that with this toast.
		Backend.await(() -> "晒单不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Clears every activity started so far, so the final null check sees only what the two
		// taps start.
		while (shadowOf(missing).getNextStartedActivity() != null) {
		}
		missing.findViewById(R.id.tv_username).performClick();
		missing.findViewById(R.id.ll_lottery_info).performClick();
		assertNull(shadowOf(missing).getNextStartedActivity());
	}

	@Test
	public void theMeTabsWinsAwaitingAShowOpenThePublishScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_e).performClick();
		// Index 4 of fragments is the me tab. Its view exists only after the tab click takes
		// effect.
		android.support.v4.app.Fragment me = (android.support.v4.app.Fragment) main.fragments.get(4);
		Backend.await(() -> me.getView() != null);
		me.getView().findViewById(R.id.tv_pre_show).performClick();
		Intent open;
		// Skips any other activities the tab started until the PreShowActivity intent appears.
		do {
			open = shadowOf(main).getNextStartedActivity();
		} while (!PreShowActivity.class.getName().equals(open.getComponent().getClassName()));

		PreShowActivity waiting = Robolectric.buildActivity(PreShowActivity.class, open).setup().get();
		Backend.await(() -> waiting.adapter.getCount() > 0);
		LotteryInfo win = (LotteryInfo) waiting.adapter.getItem(0);
		waiting.listView.performItemClick(null, 0, 0);
		Intent write = shadowOf(waiting).getNextStartedActivity();
		assertEquals(ShowPublishActivity.class.getName(), write.getComponent().getClassName());
		// The publish screen receives the lottery id as a string extra.
		assertEquals("" + win.getLotteryId(), write.getStringExtra("id"));

		// a published show takes the win off the list
		int count = waiting.adapter.getCount();
		// The success broadcast carries the lottery id in info, and the waiting list drops the
		// matching win.
		waiting.sendBroadcast(new Intent("com.imlianlian.telbezo.show.success").putExtra("info", "" + win.getLotteryId()));
		Backend.await(() -> waiting.adapter.getCount() == count - 1);

		// a full first page of ten, one of them already shown, keeps the next page coming
		ArrayList<LotteryInfo> page = new ArrayList<LotteryInfo>();
		for (int i = 0; i < 10; i++) {
			page.add(new LotteryInfo());
			// Each row is filled through fromWinRecordJson with only showState set. Row 0, marked
			// shown, is the one missing from the nine.
			page.get(i).fromWinRecordJson(new JSONObject().put("showState", i == 0 ? 1 : 0));
		}
		waiting.onResult(page, null, null, 1606, 1, 0);
		Backend.await(() -> waiting.adapter.getCount() == 9);
		assertTrue(waiting.hasMore);
	}

	@Test
	public void praisingMyShowCountsOnce() {
		LotteryShowedActivity showed = Robolectric.buildActivity(LotteryShowedActivity.class).setup().get();
		// The stub data holds a show for this lottery name among my shows.
		Backend.await(() -> showRow(showed, "挂耳咖啡 30包") >= 0);
		int row = showRow(showed, "挂耳咖啡 30包");
		Post post = (Post) showed.adapter.getItem(row);
		int praises = post.getPraiseNum();
		// getView builds a row for the item, so its praise button can be clicked without a
		// laid-out list.
		showed.adapter.getView(row, null, showed.listView).findViewById(R.id.tv_praise).performClick();
		// The click updates the Post in place: praise becomes 1 and the count rises by one.
		Backend.await(() -> post.getPraise() == 1);
		assertEquals(praises + 1, post.getPraiseNum());

		// The success broadcast reloads the list. A different Post instance in that row proves the
		// praise came back from the stub, not just from the old object.
		showed.onBroadcastReceived(new Intent("com.imlianlian.telbezo.show.success"));
		Backend.await(() -> showRow(showed, "挂耳咖啡 30包") >= 0
				&& ((Post) showed.adapter.getItem(showRow(showed, "挂耳咖啡 30包"))) != post);
		Post reloaded = (Post) showed.adapter.getItem(showRow(showed, "挂耳咖啡 30包"));
		assertEquals(1, reloaded.getPraise());
		assertEquals(praises + 1, reloaded.getPraiseNum());
	}

	@Test
	public void aShowIsSharedToQqAndWeChat() {
		ShowByProductActivity product = Robolectric.buildActivity(ShowByProductActivity.class,
				new Intent().putExtra("id", 105)).setup().get();
		Backend.await(() -> product.adapter.getCount() > 0);
		product.listView.performItemClick(null, 0, 0);
		Intent open = shadowOf(product).getNextStartedActivity();
		ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class, open).setup().get();
		Backend.await(() -> detail.lotteryDetail != null);
		assertEquals("咖啡到手", ((TextView) detail.findViewById(R.id.tv_show_title)).getText().toString());

		// The title's right image button opens the popup held in sharePopup.
		detail.findViewById(R.id.title_right_imagebutton).performClick();
		SharePopupWindow popup = detail.sharePopup;
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.ll_share_qq).performClick();
		assertFalse(popup.isShowing());
		Intent share = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(4, share.getIntExtra("share_type", 0));

		CommShareActivity sharing = Robolectric.buildActivity(CommShareActivity.class, share).setup().get();
		// With the stubs, the QQ share screen finishes on its own with RESULT_OK and a success
		// toast.
		Backend.await(sharing::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(sharing).getResultCode());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// a share to WeChat moments ends the same way once WeChat answers through WXEntryActivity
		detail.findViewById(R.id.title_right_imagebutton).performClick();
		popup.getContentView().findViewById(R.id.ll_share_pyq).performClick();
		CommShareActivity wechat = Robolectric.buildActivity(CommShareActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		// The one-slot array lets the lambda keep the intent it found, because locals captured by
		// a lambda must be effectively final.
		Intent[] answer = new Intent[1];
		Backend.await(() -> (answer[0] = shadowOf(wechat).getNextStartedActivity()) != null
				&& WXEntryActivity.class.getName().equals(answer[0].getComponent().getClassName()));
		// Running WXEntryActivity with the intent the share screen started delivers the reply that
		// the screen waits for before finishing.
		Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
		Backend.await(wechat::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(wechat).getResultCode());

		// the QQ sign-in kept for sharing stays with its user
		assertTrue(TencentSharePrefs.getInstance(detail).getString("openid", "").length() > 0);
		StartLauncher.logIn("13800000000", "123456", "10001");
		assertEquals("", TencentSharePrefs.getInstance(detail).getString("openid", ""));
	}

	@Test
	public void aPickedPhotoIsDeletedByDeleteNotByCancel() throws Exception {
		// The id and info extras are enough to open the publish screen without going through a
		// wins list.
		ShowPublishActivity publish = Robolectric.buildActivity(ShowPublishActivity.class,
				new Intent().putExtra("id", "1").putExtra("info", "x")).setup().get();
		publish.imageAdapter.addItems(new ArrayList<>(Arrays.asList(photo(40, 30), photo(30, 40))), true);
		// With two photos, position 1 is a photo rather than the add cell, so the click opens the
		// preview with delete instead of the picker.
		new ImageItemClickListener(publish).onItemClick(null, null, 1, 1);
		Intent preview = shadowOf(publish).getNextStartedActivityForResult().intent;
		TalkImageViewWithDeleteActivity viewer = Robolectric.buildActivity(TalkImageViewWithDeleteActivity.class, preview)
				.setup().get();

		viewer.findViewById(R.id.iv_title_choose).performClick();
		viewer.dialog.findViewById(R.id.btn_dialog1).performClick(); // cancel
		assertFalse(viewer.dialog.isShowing());
		assertEquals(2, viewer.adapter.getCount());
		viewer.findViewById(R.id.iv_title_choose).performClick();
		viewer.dialog.findViewById(R.id.btn_dialog2).performClick(); // delete
		assertFalse(viewer.dialog.isShowing());
		assertEquals(1, viewer.adapter.getCount());

		// Leaving by the title's left button sets a result carrying the remaining photos, which
		// the publish adapter then takes.
		viewer.findViewById(R.id.tv_title_left).performClick();
		shadowOf(publish).receiveResult(preview, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		assertEquals(1, publish.imageAdapter.getImageCount());
	}
}
