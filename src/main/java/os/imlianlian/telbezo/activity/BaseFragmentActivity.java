/*
 * Gives FragmentActivity screens the same lifecycle setup as BaseActivity, without title views.
 * onCreate registers the finish-broadcast receiver, which onDestroy unregisters, and records the
 * screen size in pixels. Every resume adds a page-visit count through PrefsStore, keyed by the
 * subclass's simple name.
 */
package os.imlianlian.telbezo.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;

import os.imlianlian.telbezo.storage.PrefsStore;

public class BaseFragmentActivity extends FragmentActivity
{
  private BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);
  public int screenHeight;
  public int screenWidth;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before any content view is set, so this stays ahead of
    // subclass setContentView calls.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.imlianlian.telbezo.finish");
    registerReceiver(this.finishReceiver, filter);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    this.screenWidth = metrics.widthPixels;
    this.screenHeight = metrics.heightPixels;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    new PrefsStore(this).countPageAccess(getClass().getSimpleName());
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.finishReceiver != null)
      unregisterReceiver(this.finishReceiver);
  }
}
