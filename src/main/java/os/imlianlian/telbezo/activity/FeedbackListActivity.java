/*
 * Shows the signed-in user's feedback entries in a pull-to-refresh list that loads further pages
 * when scrolled to the end. onCreate wires the views, shows any list held in the app's object
 * cache, then requests page 1 through FeedbackOperation. Network replies arrive through onResult
 * and onMessage, which only pack them into Message objects for messageHandler, so list updates
 * happen in the handler rather than in the callback. The loading, hasMore and page fields are
 * shared with that handler and gate the scroll-triggered paging in onScrollStateChanged.
 */
package os.imlianlian.telbezo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import com.telbezo.net.callback.ResponseListener;
import com.telbezo.operation.FeedbackOperation;
import com.app.client.core.prefs.UserPrefs;
import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.dialog.ObjectCache;
import os.imlianlian.telbezo.view.LoadMoreListview;
import os.imlianlian.telbezo.view.PtrClassicFrameLayout;
import os.imlianlian.telbezo.widget.EmptyView;

public class FeedbackListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, ResponseListener {
  /**
   * Backing data for the list; onCreate may replace the whole list with the cached one, so other
   * code should read this field rather than keep its own reference.
   */
  List feedbackList = new ArrayList();
  PtrClassicFrameLayout refreshLayout;
  LoadMoreListview listView;
  private EmptyView emptyView;
  Resources resources;
  private Handler messageHandler;
  FeedbackAdapter adapter;
  ObjectCache dataCache;
  /**
   * Set on every request so that scroll events cannot start a second overlapping page load.
   */
  boolean loading;
  boolean hasMore;
  int page;
  private final int pageSize = 20;
  View.OnClickListener retryClickListener = new RetryClickListener(this);

  /**
   * Hides the empty view whenever at least one entry exists; otherwise it initializes the view
   * once, on first use, and shows it in state 1.
   */
  final void updateEmptyView() {
    if (this.feedbackList.size() > 0) {
      this.emptyView.setVisibility(View.GONE);
      return;
    }
    if (!this.emptyView.isInitialized()) {
      this.emptyView.initialize();
    }
    this.emptyView.showState(1, null);
    this.emptyView.setVisibility(View.VISIBLE);
  }

  private void initHandler() {
    this.messageHandler = new FeedbackHandler(this);
  }

  /**
   * Marks a load as in progress, then asks for the given page for the uid stored in user prefs;
   * the reply comes back through onResult or onMessage tagged with action 1501.
   */
  final void loadFeedback(int reqPage) {
    this.loading = true;
    new FeedbackOperation(getApplicationContext(), this, 1501).getFeedbackList(UserPrefs.getUserString(getApplicationContext(), "Uid"), reqPage);
  }

  private void initViews() {
    initTitleViews();
    this.refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.framelayout);
    this.listView = (LoadMoreListview) findViewById(R.id.listview);
    this.emptyView = (EmptyView) findViewById(R.id.empty_view);
    // The footer is set up here, before setupListeners attaches the adapter and the footer click
    // listener.
    this.listView.initFooter();
  }

  private void setupListeners() {
    this.titleText.setText("");
    this.titleLeftText.setOnClickListener(this);
    this.titleRightText.setVisibility(View.GONE);
    this.titleRightText.setOnClickListener(this);
    this.titleRightText.setText("");
    this.titleLeftText.setText("  ");
    // Pulling down is handled by FeedbackRefreshListener; the tuning values set the drag
    // resistance, how far the header must be pulled to refresh, the close animation times, and
    // that the header stays shown while refreshing.
    this.refreshLayout.setPtrHandler(new FeedbackRefreshListener(this));
    this.refreshLayout.setResistance(1.7f);
    this.refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
    this.refreshLayout.setDurationToClose(200);
    this.refreshLayout.setDurationToCloseHeader(1000);
    this.refreshLayout.setPullToRefresh(false);
    this.refreshLayout.setKeepHeaderWhenRefresh(true);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnScrollListener(this);
    this.listView.setOnItemClickListener(new FeedbackItemClickListener(this));
    // Tapping the footer runs the retry listener, so a failed page load can be started again by
    // hand.
    this.listView.setFootClickListener(this.retryClickListener);
    findViewById(R.id.btn_add_feedback).setOnClickListener(this);
  }

  @Override
  public void onResult(Object result, Object otherMsg, Object other2Msg, int action, int page, int status) {
    Message msg = new Message();
    msg.what = action;
    msg.arg1 = page;
    msg.obj = result;
    this.messageHandler.sendMessage(msg);
  }

  @Override
  public void onMessage(String error, int status, int action) {
    Message msg = new Message();
    msg.what = 100000;
    msg.obj = error;
    msg.arg1 = action;
    this.messageHandler.sendMessage(msg);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The add screen reports a new feedback with this result code; reload the first page
    if (resultCode == 1305) {
      loadFeedback(1);
    }
  }

  @Override
  public void onClick(View v) {
    // The back arrow closes the screen; the add button opens the add screen with type 1, and its
    // reply is handled in onActivityResult.
    switch (v.getId()) {
      case R.id.title_left_tv:
        finish();
        return;
      case R.id.btn_add_feedback:
        Intent intent = new Intent(this, FeedbackAddActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1305);
        return;
      default:
        return;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback_main);
    // The object cache comes from the application, so the list saved under key 3 can outlive this
    // activity.
    this.dataCache = TelbeZoApplication.getInstance().getObjectCache();
    this.adapter = new FeedbackAdapter(this);
    this.resources = getResources();
    initViews();
    setupListeners();
    // The handler must exist before loadFeedback runs, because its replies are passed into
    // messageHandler.
    initHandler();
    Object obj = this.dataCache.load(3);
    if (obj != null) {
      this.feedbackList = (List) obj;
      // Cached entries are shown at once, before the network reply; if the cache holds nothing,
      // the list starts empty.
      this.adapter.notifyDataSetChanged();
    }
    this.refreshLayout.autoRefresh();
    // Run after the cache step so that the empty view matches whatever the cache supplied.
    updateEmptyView();
    loadFeedback(1);
  }

  @Override
  protected void onDestroy() {
    // Clears messages still in the queue so that no reply is handled after the views are gone.
    this.messageHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Load the next page once scrolling stops at the footer
    if (scrollState == 0 && !this.loading && this.hasMore && this.feedbackList.size() > 0 && this.listView.getLastVisiblePosition() >= this.feedbackList.size()) {
      this.listView.showLoading();
      loadFeedback(this.page + 1);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }
}
