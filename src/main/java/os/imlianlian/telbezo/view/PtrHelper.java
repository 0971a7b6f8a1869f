/*
 * Static helper behind the default pull check in PtrHandler.
 */
package os.imlianlian.telbezo.view;

import android.view.View;

public class PtrHelper {

    /**
     * True when the content shows its top, so a downward pull belongs to the refresh and not to
     * the content's own scrolling.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is false at the top of the content, and a null content is never
        // pullable.
        return content != null && !content.canScrollVertically(-1);
    }
}
