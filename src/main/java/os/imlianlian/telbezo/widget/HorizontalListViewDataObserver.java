/*
 * Relays adapter data events to the horizontal list: a change sets dataChanged under the owner's
 * lock, invalidation resets the list, and both redraw and relayout it.
 */
package os.imlianlian.telbezo.widget;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
	
	final HorizontialListView owner;
	
	/**
	 * Constructor
	 * 
	 */
	HorizontalListViewDataObserver(HorizontialListView view) {
		super();
		owner = view;
	}
	
	@Override
	public void onChanged() {
		synchronized(owner){
			owner.dataChanged = true;
		}
		owner.invalidate();
		owner.requestLayout();
	}
	
	@Override
	public void onInvalidated() {
		owner.reset();
		owner.invalidate();
		owner.requestLayout();
	}
	
}
