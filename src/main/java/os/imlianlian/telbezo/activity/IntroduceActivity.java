/*
 * Shows a three-page ViewPager introduction with a page indicator, and the back key sends the user
 * on to the main screen. The last page holds a share toggle and an enter button, and their
 * listeners, along with the pager adapter and page-change listener, get this activity to reach the
 * shared pages list and fields.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.widget.OnTagSelectedListener;
import os.imlianlian.telbezo.widget.PageIndicator;

public class IntroduceActivity extends BaseActivity implements OnTagSelectedListener {
  PageIndicator pageIndicator;
  TextView shareButton;
  ImageView okButton;
  List pages = new ArrayList();
  LayoutInflater inflater;
  LinearLayout pageControl;
  private ViewPager viewPager;
  int pageIndex = 0;

  @Override
  public void onTagSelected(Object sender) {
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean callSuper;
    // The back press leaves the introduction for MainActivity instead of going to an earlier
    // screen.
    if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
      callSuper = super.dispatchKeyEvent(event);
    } else {
      startActivity(new Intent(this, MainActivity.class));
      finish();
      callSuper = false;
    }
    return callSuper;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_introduce);
    this.viewPager = (ViewPager) findViewById(R.id.viewpaper);
    this.inflater = LayoutInflater.from(this);
    View firstPage = this.inflater.inflate(R.layout.introduce_item_first, null);
    View thirdPage = this.inflater.inflate(R.layout.introduce_item_third, null);
    View secondPage = this.inflater.inflate(R.layout.introduce_item_second, null);
    // The share toggle and enter button are looked up in the second layout, which is added last to
    // pages and so becomes the final pager page.
    this.shareButton = (TextView) secondPage.findViewById(R.id.cb_share);
    this.shareButton.setOnClickListener(new IntroduceShareToggleListener(this));
    this.shareButton.setVisibility(View.VISIBLE);
    this.shareButton.setSelected(true);
    String str = "分享到微信朋友圈，和好友一起来一块抢宝";
    // pageIndex is still its initial 0 here, so the first text is the one shown at creation.
    if (this.pageIndex != 0) {
      str = "分享到新浪微博，和好友一起来一块抢宝";
    }
    this.shareButton.setText(str);
    this.okButton = (ImageView) secondPage.findViewById(R.id.ok_btn);
    this.okButton.setOnClickListener(new IntroduceEnterListener(this));
    // The adapter reads pages in this order, first, third, then second layout.
    this.pages.add(firstPage);
    this.pages.add(thirdPage);
    this.pages.add(secondPage);
    IntroducePagerAdapter adapter = new IntroducePagerAdapter(this);
    this.viewPager.setAdapter(adapter);
    this.viewPager.setOnPageChangeListener(new IntroducePageChangeListener(this));
    this.pageIndicator = new PageIndicator(this, 3, -1, 1);
    this.pageIndicator.setListener(this);
    this.pageControl = (LinearLayout) findViewById(R.id.pageControlLayout);
    this.pageIndicator.setListener(this);
    // The indicator is added to the layout container below the pager.
    this.pageControl.addView(this.pageIndicator);
  }
}
