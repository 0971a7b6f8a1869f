package os.imlianlian.telbezo.widget;

import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

/**
 * Runs on the loader's executor. It streams url into its disk cache file, posting progress and
 * then a final message to the handler.
 */
class ImageDownloadTask implements Callable {
	
	/**
	 * The image loader
	 */
	final ImageLoader loader;
	
	/**
	 * The url
	 */
	private String url;
	
	/**
	 * The handler
	 */
	private Handler handler;
	
	/**
	 * Constructor
	 * @param loader
	 * @param handler
	 * @param url
	 */
	public ImageDownloadTask(ImageLoader loader, 
			Handler handler, String url) {
		super();
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}
	
	public String download() {
		// Empty or already-cached urls skip the download but still get the final message below.
		if (url == null || url.equals("")
		// Return if cached
				|| (loader.getBitmap(url) != null || loader.diskCache
						.getBitmap(url) != null)) {
			;
		} else {
			com.image.cache.core.CacheUtils.prepareCache(url, loader.diskCache);
			// Load from network
			try {
				URLConnection connection = new URL(url).openConnection();
				connection.connect();
				InputStream input = connection.getInputStream();
				int size = connection.getContentLength();
				// An unknown length (-1, as with chunked replies) is still written; empty content
				// skips writing, so the final message carries whatever the cache already holds.
				if (size != 0 && input != null) {
					FileOutputStream out = new FileOutputStream(loader.diskCache.getCacheFile(url));
					int progress = 0;
					byte[] bytes = new byte[1024];
					for (int n = 0; (n = input.read(bytes)) != -1;) {  
                        out.write(bytes, 0, n);  
                        progress += n;
						// Progress updated
                        Message msg = new Message();
                        // what 10 marks progress. One message is sent per read of up to 1024
                        // bytes.
                        msg.what = 10;
                        msg.arg1 = size;
                        msg.arg2 = progress;
						handler.sendMessage(msg);
					}
					input.close();  	
					out.close();
				}
			} catch (Exception e) {
				// Failures are only logged; the final message still follows, with a null bitmap if
				// nothing was cached.
				e.printStackTrace();
			}
		}
        // Keeps the default what of 0, which ImageLoadHandler treats as completion.
        Message msg = new Message();
        msg.obj = loader.getBitmap(url);
        // Send the result, null when loading failed
        handler.sendMessage(msg);
		
		return url;
	}

	@Override
	public Object call() {
		return download();
	}
	
}
