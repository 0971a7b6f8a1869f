/*
 * Runnable that only requests a layout of the owning horizontal list when run.
 */
package os.imlianlian.telbezo.widget;

class HorizontalListViewLayoutRunnable implements Runnable {
	
	final HorizontialListView owner;
	
	HorizontalListViewLayoutRunnable(HorizontialListView view) {
		owner = view;
	}
	
	@Override
	public void run() {
		owner.requestLayout();
	}
	
}
