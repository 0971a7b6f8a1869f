/*
 * The frame asks checkCanDoRefresh on each downward move and calls onRefreshBegin once per
 * refresh.
 */
package os.imlianlian.telbezo.view;

import android.view.View;

/**
 * A screen's part in pull-to-refresh: whether its content may be pulled down now, and the refresh
 * that a pull past the header starts.
 */
public interface PtrHandler {

    /**
     * By default the content may be pulled while it is scrolled to its top.
     */
    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Only whether the content can still scroll up counts; frame and header are not consulted.
        return PtrHelper.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * The refresh starts; the screen calls frame.refreshComplete() when its data is in.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
