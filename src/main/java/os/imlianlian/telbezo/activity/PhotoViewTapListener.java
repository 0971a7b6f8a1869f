/*
 * Finishes the photo activity that owns the given adapter when its a callback is invoked.
 */
package os.imlianlian.telbezo.activity;

import uk.co.senab.photoview.c_2;

class PhotoViewTapListener implements c_2 {

	PhotoViewTapListener(PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	final PhotoPagerAdapter adapter;

	@Override
	public void a() {
		adapter.activity.finish();
	}

}
