/*
 * Pull-to-refresh layout that, from each constructor, creates a PtrClassicDefaultHeader and
 * registers it both as its header view and as a UI handler, so the header receives the frame's
 * refresh callbacks.
 */
package os.imlianlian.telbezo.view;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

	private PtrClassicDefaultHeader header;

	public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
		header = new PtrClassicDefaultHeader(getContext());
		setHeaderView(header);
		addPtrUIHandler(header);
	}
}
