package os.imlianlian.telbezo.dialog;

/**
 * PrefsStore keys of the page-access counters that AccessLogUploader sends.
 */
public class PageAccessKeys {

	/** When the counters were last sent. */
	public static final String LAST_UPLOAD_TIME = "page_access_last_upload_time";

	/**
	 * The screens whose openings are counted (BaseActivity and BaseFragmentActivity count them by
	 * class name); each name is the counter's key and the "type" sent to the server.
	 */
	public static final String[] TYPES = { "MainActivity", "LotteryDetailActivity", "ShowDetailActivity",
			"SearchActivity", "LoginGuideActivity", "ConfirmOrderPayActivity" };
}
