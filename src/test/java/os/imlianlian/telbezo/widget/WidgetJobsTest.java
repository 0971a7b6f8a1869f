/*
 * Exercises the app's widgets under Robolectric: two image loaders fed by a local HTTP server, the
 * city picker wheels, a dialog, a pager adapter and a progress line, the pull-to-refresh frame and
 * five pull-to-refresh views, and how two view pagers handle swipes. Touch input is built from
 * MotionEvent sequences, either through drag or in inline loops. The main looper is idled or
 * advanced so that posted layout, animation and callbacks finish before each assertion. Each
 * server binds an ephemeral loopback port and is stopped in a finally block.
 */
package os.imlianlian.telbezo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.image.cache.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.view.PtrFrameLayout;
import os.imlianlian.telbezo.view.PtrHandler;
import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
	final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The bitmap an ImageView shows, or null when its drawable is absent or not a BitmapDrawable;
	 * the awaits below poll it.
	 */
	static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void imageIsDownloadedOnceThenServedFromCache() throws Exception {
		// The 13x7 size lets the await below tell the downloaded bitmap apart by its width.
		BufferedImage image = new BufferedImage(13, 7, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port; the handler counts hits so the test can show
		// that the second display makes no request.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cover.png", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png.toByteArray());
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
			ImageLoader loader = ImageLoader.getInstance(context);
			ImageView first = new ImageView(context);
			loader.displayImage(url, first, R.drawable.img_default);
			assertEquals(R.drawable.img_default, shadowOf(first.getDrawable()).getCreatedFromResId());
			Backend.await(() -> shown(first) != null && shown(first).getWidth() == 13);
			assertEquals(1, requests.get());

			ImageView second = new ImageView(context);
			loader.displayImage(url, second, R.drawable.img_default);
			// The same Bitmap object, with the counter still at 1, shows that the second view was
			// served from the loader's cache.
			assertSame(shown(first), shown(second));
			assertEquals(1, requests.get());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void galleryLoaderShowsAViewsLatestUrlAlsoWhenItsLengthIsUntold() throws Exception {
		// Holds the old image's response back until the new image is on screen, so the old
		// download ends last.
		CountDownLatch release = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The cached pool lets the held request and the next one run side by side; HttpServer's
		// default executor handles exchanges one at a time on its dispatcher thread.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			boolean old = exchange.getRequestURI().getPath().equals("/old.png");
			try {
				release.await(old ? 20 : 0, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, 0); // chunked
			try (OutputStream out = exchange.getResponseBody()) {
				// A width of 5 for the old image and 9 for the new one shows which download
				// reached the view.
				ImageIO.write(new BufferedImage(old ? 5 : 9, 7, BufferedImage.TYPE_INT_RGB), "png", out);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			os.imlianlian.telbezo.widget.ImageLoader loader = os.imlianlian.telbezo.widget.ImageLoader.getInstance(context);
			ImageView view = new ImageView(context);
			LoadingImageView progress = new LoadingImageView(context);
			loader.display(base + "/old.png", view, progress, null, true);
			// The second call names the view's latest URL; the first request is still held on the
			// server when this call is made.
			loader.display(base + "/new.png", view, progress, null, true);
			Backend.await(() -> shown(view) != null);
			release.countDown();
			// The old bitmap in the loader's cache shows its download has finished; the sleep and
			// idle then let any late delivery to the view happen before the width check.
			Backend.await(() -> loader.getBitmap(base + "/old.png") != null);
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(9, shown(view).getWidth());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void cityWheelsFollowTheSelectedProvinceAndCity() {
		WheelView province = new WheelView(context);
		WheelView city = new WheelView(context);
		WheelView district = new WheelView(context);
		// The picker ties the three wheels together; each assertion reads the joined province,
		// city and district names after a wheel moves.
		CityPicker picker = new CityPicker(context, province, city, district);
		assertEquals("北京,北京,东城区", picker.getSelectedArea());
		province.setCurrentItem(1);
		// Moving only the province wheel also moves city and district to the new province's first
		// entries.
		assertEquals("广东,广州,天河区", picker.getSelectedArea());
		city.setCurrentItem(1);
		district.setCurrentItem(1);
		assertEquals("广东,深圳,福田区", picker.getSelectedArea());
		// a city without districts shows one empty row
		city.setCurrentItem(2);
		assertEquals("广东,东莞,", picker.getSelectedArea());
		// the province wheel is cyclic: one before the first is the last
		province.setCurrentItem(-1);
		assertEquals("浙江,杭州,西湖区", picker.getSelectedArea());
	}

	@Test
	public void dialogTitlePagerPagesAndDashesFollowEachCall() {
		CommDialog dialog = new CommDialog(Robolectric.buildActivity(Activity.class).setup().get());
		// A call without a title is followed by one with a title; the title view must be visible
		// afterwards, whatever the first call did to it.
		dialog.showAdaptive(null, null, "删除?", "删除", null, null);
		dialog.showAdaptive(null, "提示", "删除?", "删除", null, null);
		assertEquals(View.VISIBLE, dialog.titleText.getVisibility());

		ViewPager pager = new ViewPager(context);
		View page = new View(context);
		ImagePagerAdapter adapter = new ImagePagerAdapter(null, Arrays.asList(new View(context), page));
		adapter.instantiateItem(pager, 1);
		// The items shrink to one before position 1 is destroyed, so destroyItem is expected to
		// detach the page object it is handed even though that position is gone.
		adapter.setItems(Arrays.asList(new View(context)));
		adapter.destroyItem(pager, 1, page);
		assertNull(page.getParent());

		ProLine line = new ProLine(context).setTopLinked(true);
		line.setParentHeight(200);
		List<Object> solidEffects = new ArrayList<>();
		RectF dashed = new RectF();
		// Records instead of drawing: drawLine stores each paint's path effect, and drawPath
		// stores the bounds of the last path in dashed.
		Canvas canvas = new Canvas(Bitmap.createBitmap(60, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				solidEffects.add(paint.getPathEffect());
			}

			@Override
			public void drawPath(Path path, Paint paint) {
				path.computeBounds(dashed, true);
			}
		};
		line.draw(canvas);
		line.setStyle("dotted").setTopLinked(false).draw(canvas);
		// There are exactly two drawLine calls over both frames and neither has a path effect, so
		// any dashes come through drawPath only.
		assertEquals(Arrays.asList(null, null), solidEffects);
		assertTrue("only this frame's dashed segment", dashed.top > 0);
	}

	/**
	 * Sends a down at (50, fromY), a move every 20 px up to toY, then an up at toY, all stamped
	 * with one time. For example, 10 to 70 gives moves at 30, 50 and 70, while 10 to 75 ends its
	 * moves at 70 and leaves the rest to the up.
	 */
	static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int y = fromY + 20; y <= toY; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void pullPastTheHeaderRefreshesAndCompleteClosesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PtrClassicFrameLayout frame = new PtrClassicFrameLayout(activity);
		ListView list = new ListView(activity);
		frame.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		activity.setContentView(frame);
		AtomicInteger refreshes = new AtomicInteger();
		// A handler that always refuses, so the pull below must not move the content.
		frame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View header) {
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout f) {
				refreshes.incrementAndGet();
			}
		});
		// With these settings a pull of one refresh offset stays short of a refresh and a pull of
		// three offsets passes it, as the assertions below expect.
		frame.setResistance(1.7f);
		frame.setRatioOfHeaderHeightToRefresh(1.2f);
		// Idling lets the pending layout run before the offset is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frame.getOffsetToRefresh() > 0);
		drag(frame, 10, 10 + 3 * frame.getOffsetToRefresh());
		assertEquals("content that is not at its top scrolls instead", 0, list.getTop());

		frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout f) {
				refreshes.incrementAndGet();
			}
		});

		drag(frame, 10, 10 + frame.getOffsetToRefresh());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("a short pull only springs back", 0, refreshes.get());
		assertEquals(0, list.getTop());

		drag(frame, 10, 10 + 3 * frame.getOffsetToRefresh());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, refreshes.get());
		assertTrue("the header stays open while refreshing", list.getTop() > 0);
		frame.autoRefresh();
		assertEquals(1, refreshes.get());

		frame.refreshComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, list.getTop());
		frame.autoRefresh();
		assertEquals(2, refreshes.get());
	}

	@Test
	public void pagersTakeOrLeaveSwipesOverTheirPagesAndTheIndicatorShowsItsDots() {
		assertEquals(3, new PageIndicator(context, 3, 0, 0).getChildCount());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicInteger pageSaw = new AtomicInteger();
		PagerAdapter pages = new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object item) {
				return view == item;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(activity);
				page.setOnTouchListener((v, e) -> {
					pageSaw.set(e.getActionMasked());
					return true;
				});
				container.addView(page);
				return page;
			}
		};
		ViewPager fixed = new MyViewPager(activity, null);
		ViewPager unique = new UniqueViewPager(activity, null);
		// unique is listed twice; on its second pass the adapter is already set, so the same pager
		// takes a second swipe with no new layout.
		for (ViewPager pager : new ViewPager[] { fixed, unique, unique }) {
			if (pager.getAdapter() == null) {
				pager.setAdapter(pages);
				activity.setContentView(pager);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// each move is past the paging slop, so a pager that may intercept takes the swipe
			long t = SystemClock.uptimeMillis();
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
			// Moves at x 260, 220, 180 and 140, 40 px apart, then the up at 100.
			for (int x = 260; x > 100; x -= 40) {
				pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 50, 0));
			}
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
			// When a parent intercepts, Android sends the child ACTION_CANCEL, so the page's last
			// action tells whether the pager took the swipe.
			assertEquals("a pager with paging off leaves the swipe to its page, the other pages with each swipe",
					pager == fixed ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, pageSaw.get());
		}
	}

	@Test
	public void pullToRefreshViewsHoldTheirContentReportAPullAndCloseWhenDone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicInteger pulls = new AtomicInteger();
		MyScrollView scroll = new MyScrollView(activity, null);
		scroll.setPullEnabled(true);
		scroll.setRefreshListener(pulls::incrementAndGet);
		scroll.addView(new TextView(activity));
		PullToFreshScrollView fresh = new PullToFreshScrollView(activity);
		fresh.setRefreshable(true);
		fresh.setActionListener(pulls::incrementAndGet);
		fresh.addView(new TextView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		PullToRefreshListView list = new PullToRefreshListView(activity);
		list.setRefreshable(true);
		list.setRefreshListener(pulls::incrementAndGet);
		PullToRefreshListViewHead head = new PullToRefreshListViewHead(activity, null);
		head.setRefreshEnabled(true);
		head.setRefreshCallback(pulls::incrementAndGet);
		PullToRefreshListViewHead2 head2 = new PullToRefreshListViewHead2(activity, null);
		head2.setRefreshEnabled(true);
		head2.setRefreshCallback(pulls::incrementAndGet);
		// views and done run in parallel: done[i] ends the refresh of views[i], and for the list
		// view that is setState(3).
		View[] views = { scroll, fresh, list, head, head2 };
		Runnable[] done = { scroll::onRefreshComplete, fresh::onRefreshComplete, () -> list.setState(3),
				head::onRefreshComplete, head2::onRefreshComplete };
		for (int i = 0; i < views.length; i++) {
			if (views[i] instanceof ListView) {
				((ListView) views[i]).setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
						new String[] { "a", "b" }));
			}
			activity.setContentView(views[i]);
			shadowOf(Looper.getMainLooper()).idle();
			// Each view's header is taken as the parent of its head_contentLayout; the header's
			// top padding shows whether it is open.
			View header = (View) views[i].findViewById(R.id.head_contentLayout).getParent();
			drag(views[i], 10, 600);
			// Every view adds two pulls, so after view i's first pull the count is 2i+1; for the
			// list at i = 2 that is 5.
			assertEquals(2 * i + 1, pulls.get());
			assertEquals("the header stays open while refreshing", 0, header.getPaddingTop());
			done[i].run();
			// A negative top padding pushes the header back out of sight above the content.
			assertTrue(header.getPaddingTop() < 0);
			drag(views[i], 10, 600);
			assertEquals("a pull after the refresh ended refreshes again", 2 * i + 2, pulls.get());
		}
	}
}
