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
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.imlianlian.telbezo.finish");
    registerReceiver(this.finishReceiver, localIntentFilter);
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    this.screenWidth = localDisplayMetrics.widthPixels;
    this.screenHeight = localDisplayMetrics.heightPixels;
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
