/*
 * Common base for the app's activities. onCreate registers a receiver for the
 * "com.imlianlian.telbezo.finish" broadcast, which onDestroy unregisters, and records the screen
 * size and the "from_message" flag. Each resume counts a page visit through PrefsStore. Subclasses
 * call initTitleViews after setting their layout; showLoading, hideLoading and setUnreadCount then
 * work on the views it found, and openTarget maps a type code to the screen to start.
 */
package os.imlianlian.telbezo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.activity.me.LuckMoneyActivity;
import os.imlianlian.telbezo.dialog.CommonUtil;
import os.imlianlian.telbezo.dialog.LoadingDialogUtil;
import os.imlianlian.telbezo.storage.PrefsStore;

import com.app.client.core.prefs.UserPrefs;

public class BaseActivity extends Activity {
    public TextView titleLeftText;
    public TextView titleRightText;
    public TextView titleText;
    public ImageButton titleRightButton;
    public View titleSplit;
    public ProgressBar progressBar;
    public boolean loading;
    /**
     * Created with the object and never reassigned, so it is never null.
     */
    private BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);
    private Handler innerHandler = new BaseActivityHandler(this);
    public int screenWidth;
    public int screenHeight;
    public boolean fromMessage;
    private String mUid;
    private String mLoginCode;
    public TextView unreadCountText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.imlianlian.telbezo.finish");
        this.registerReceiver(this.finishReceiver, filter);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.fromMessage = this.getIntent().getBooleanExtra("from_message", false);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyed by the simple class name, so each subclass is counted separately.
        new PrefsStore(this).countPageAccess(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.finishReceiver != null) {
            this.unregisterReceiver(this.finishReceiver);
        }

    }

    public void hideLoading() {
        if (this.loading) {
            this.loading = false;
        }

        // progressBar is set only by initTitleViews, so calling this before it throws
        // NullPointerException.
        this.progressBar.setVisibility(View.GONE);
        LoadingDialogUtil.dismissLoading();
    }

    public void initTitleViews() {
        this.titleSplit = this.findViewById(R.id.title_split);
        this.titleLeftText = (TextView) this.findViewById(R.id.title_left_tv);
        this.titleRightText = (TextView) this.findViewById(R.id.title_right_tv);
        this.titleText = (TextView) this.findViewById(R.id.title_tv);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress_title);
        this.titleRightButton = (ImageButton) this.findViewById(R.id.title_right_imagebutton);
        // unread_count_tv is optional in a layout. When it is absent, unreadCountText stays null
        // and setUnreadCount does nothing.
        if (this.findViewById(R.id.unread_count_tv) != null) {
            this.unreadCountText = (TextView) this.findViewById(R.id.unread_count_tv);
        }

    }

    public void openTarget(int type, String url, String name, int id) {
        Intent intent;
        switch (type) {
            // Unknown types start nothing. Type 5 falls through to the web view below, the only
            // path that uses url and name. Type 4 passes id as a string extra.
            default:
                return;
            case 1:
                startActivity(new Intent(this, LotteryWinnedActivity.class));
                return;
            case 2:
                startActivity(new Intent(this, LuckMoneyActivity.class));
                return;
            case 3:
                startActivity(new Intent(this, FeedbackListActivity.class));
                return;
            case 4:
                intent = new Intent(this, ShowDetailActivity.class);
                intent.putExtra("id", "" + id);
                startActivity(intent);
                return;
            case 5:
        }
        intent = new Intent(this, GeneralWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    public String getUid() {
        // A null or empty cached uid is reread from UserPrefs on every call. A non-empty one is
        // kept for the activity's life.
        if (!CommonUtil.isNotEmpty(this.mUid)) {
            this.mUid = UserPrefs.getUserString(this.getApplicationContext(), "Uid");
        }

        return this.mUid;
    }

    public String getLoginCode() {
        // Unlike getUid, only null triggers a reread, so an empty login code read once stays
        // cached.
        if (this.mLoginCode == null) {
            this.mLoginCode = UserPrefs.getUserString(this.getApplicationContext(), "loginCode");
        }

        return this.mLoginCode;
    }

    public void setUnreadCount(int count) {
        if (this.unreadCountText != null) {
            // Counts above 99 show as "(99+)", so 150 gives "(99+)" and 5 gives "(5)". Zero or a
            // negative count hides the view.
            if (count > 0) {
                this.unreadCountText.setVisibility(View.VISIBLE);
                if (count > 99) {
                    this.unreadCountText.setText("(99+)");
                } else {
                    this.unreadCountText.setText("(" + count + ")");
                }

            } else {
                this.unreadCountText.setVisibility(View.GONE);
            }
        }
    }

    public void showError(int messageRes, String message) {
        // Marks loading and shows the message in the loading dialog instead of the title progress
        // bar. hideLoading clears both.
        this.loading = true;
        LoadingDialogUtil.showLoading(this, message, messageRes);
    }

    public void showLoading() {
        this.loading = true;
        this.progressBar.setVisibility(View.VISIBLE);
    }

}
