/*
 * Its a() callback closes the square image screen, which is all this listener does.
 */
package os.imlianlian.telbezo.activity;

import uk.co.senab.photoview.c_2;

class SquareImageTapListener implements c_2 {

	SquareImageTapListener(SquareImageActivity activity) {
		this.activity = activity;
	}

	final SquareImageActivity activity;

	@Override
	public void a() {
		activity.finish();
	}

}
