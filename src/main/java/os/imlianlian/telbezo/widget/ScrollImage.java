/*
 * A banner carousel built from a ViewPager and a row for the page indicator, both taken from the
 * scroll_image layout. setImages makes one clickable ImageView per Banner, loads its photo through
 * ImageLoader with a placeholder, and puts a new PageIndicator into the row. It creates the pager
 * adapter on the first call and swaps in the new views on later ones. startScroll runs
 * AutoScrollRunnable on a new thread, and advance moves currentIndex, an AtomicInteger, forward
 * with wrap-around and then waits 4 seconds.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.a.a.a.lottery.Banner;
import com.image.cache.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.storage.PrefsStore;

public class ScrollImage extends RelativeLayout implements  OnTagSelectedListener{

	/**
	 * Field initializers run before this body, so handler and currentIndex already exist here. The
	 * layout is inflated before the findViewById calls that depend on it.
	 */
	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.scroll_image, this);
		cache = new PrefsStore(context);
		pager = (ViewPager) findViewById(R.id.myImageScrollView);
		pageControl = (LinearLayout) findViewById(R.id.myPageControlView);
		pager.setOnPageChangeListener(new ScrollPageListener(this));
		pager.setOnTouchListener(new ScrollImageTouchListener(this));
	}
	

	private View.OnClickListener createClickListener(final Banner bannerInfo) {
		return new ScrollImageClickListener(this, bannerInfo);
	}
	
	/**
	 * Left package-visible, like several fields below, so the helper listener and handler classes
	 * in this package can reach them.
	 */
	ViewPager pager = null;
	private LinearLayout pageControl = null;
	PageIndicator indicator;

	private int height;

	private List items;

	private int count;

	private ImageLoader imageLoader;

	private boolean fromRank;

	boolean autoPlay = true;
	/**
	 * Atomic because it is changed by advance and may also be read from other threads.
	 */
	AtomicInteger currentIndex = new AtomicInteger(0);
	final Handler handler = new ScrollImageHandler(this);

	private PrefsStore cache;

	Context context;

	private ImagePagerAdapter pagerAdapter;

	private List imageViews;
	

	/**
	 * Wraps by subtracting count: with count 3, an index of 2 becomes 3 and then 0. Before
	 * setImages, count is 0 and the index just keeps rising. The sleep blocks the calling thread
	 * for 4000ms, and an interrupt ends the wait silently.
	 */
	final void advance() {
		currentIndex.incrementAndGet();
		if (currentIndex.get() > count - 1) {
			currentIndex.getAndAdd(-count);
		}
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
		}
	}
	
	public List getItems() {
		return items;
	}

	/**
	 * Each call starts another thread running AutoScrollRunnable.
	 */
	public void startScroll(int scrollTo) {
		new Thread(new AutoScrollRunnable(this)).start();
	}
	
	@Override
	public void onTagSelected(Object tag) {
		
	}

	/**
	 * Every element must be a Banner, and placeholder is unboxed, so it must not be null. Each
	 * call replaces the indicator and builds a new list of ImageViews.
	 */
	public void setImages(final List items, final Integer placeholder) {
		this.items = items;
		count = items.size();
		this.indicator = new PageIndicator(context, items.size()
			    , -1, 0);

		indicator.setListener(this);
		pageControl.removeAllViews();
		pageControl.addView(indicator);
		
		int size = items.size();
		imageViews = new ArrayList();
		
		// The loader is fetched once and reused by later calls.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(context);
		}
		for (int i = 0; i < size; i++) {
			Banner bannerInfo = (Banner) items.get(i);
			ImageView view = new ImageView(getContext());
			view.setOnClickListener(createClickListener(bannerInfo));
			imageViews.add(view);
			imageLoader.displayImage(((Banner) items.get(i))
					.getPhotoUrl(), view, placeholder.intValue());
		}
		
		// The first call attaches a new adapter; later calls give it the new views and refresh the
		// pager.
		if (pagerAdapter == null) {
			pagerAdapter = new ImagePagerAdapter(this, imageViews);
			pager.setAdapter(pagerAdapter);	
		} else {
			pagerAdapter.setItems(imageViews);
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	public void setFromRank(boolean fromRank) {
		this.fromRank = fromRank;
	}

	/**
	 * Sets the height of this view and of its pager.
	 * 
	 * @param height
	 */
	public void setHeight(int height) {
		// Writes into the existing LayoutParams, so both this view and the pager must already have
		// them, as they do once inflated into a parent.
		this.height = height;
		getLayoutParams().height = height;
		pager.getLayoutParams().height = height;

	}

	/**
	 * Sets the height of the pager only.
	 * 
	 * @param height
	 * @param animate
	 */
	public void setHeight(int height, boolean animate) {
		this.height = height;
		pager.getLayoutParams().height = height;

	}

	/**
	 * Sets the width of this view and of its pager.
	 * 
	 * @param width
	 */
	public void setWidth(int width) {
		// Writes into the existing LayoutParams of this view and of the pager.
		getLayoutParams().width = width;
		pager.getLayoutParams().width = width;
	}

	/**
	 * Sets the width of the pager only.
	 * 
	 * @param width
	 * @param animate
	 */
	public void setWidth(int width, boolean animate) {
		pager.getLayoutParams().width = width;
	}

}
