/*
 * Holds shared key names; only the version dialog's flag key is defined.
 */
package os.imlianlian.telbezo.dialog;

public class Constants {

	/** PrefsStore key: whether the version dialog has been shown in this run (0 = not yet). */
	public static final String INT_SHOW_VERSION_DIALOG = "show_version_dialog";
}
