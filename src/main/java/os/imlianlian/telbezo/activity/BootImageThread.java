/*
 * Downloads the boot image at url off the main thread, through the activity's bootImageCache.
 */
package os.imlianlian.telbezo.activity;

	class BootImageThread extends Thread {

		BootImageThread(MainActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		final MainActivity activity;
		final String url;

		@Override
		public void run() {
			super.run();
			activity.bootImageCache.download(url);
		}

	}
