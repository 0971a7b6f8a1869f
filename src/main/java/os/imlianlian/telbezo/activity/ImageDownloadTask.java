/*
 * Fetches the image over HTTP with 20-second connect and read timeouts and decodes it; the result
 * always goes to messageHandler with viewId as what, so one handler can fill many slots.
 */
package os.imlianlian.telbezo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one show photo and posts it to the screen's handler under the slot's id.
 */
class ImageDownloadTask implements Runnable {
	final ShowDetailActivity activity;
	final String url;
	final int viewId;

	ImageDownloadTask(ShowDetailActivity activity, String url, int viewId) {
		this.activity = activity;
		this.url = url;
		this.viewId = viewId;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on failure too: any exception leaves bitmap null, so the handler then gets null
		// in obj.
		activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(viewId, bitmap));
	}
}
