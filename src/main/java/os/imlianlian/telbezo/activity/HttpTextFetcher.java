/*
 * Performs a blocking HTTP GET and returns the response body as one string, or an empty string
 * when any step throws.
 */
package os.imlianlian.telbezo.activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpTextFetcher {
	public String fetch(String url) {
		HttpGet request = new HttpGet(url);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		String text = "";
		try {
			InputStream content = httpclient.execute(request).getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					content));
			String line;
			// Line breaks are dropped because each readLine result is appended with no separator,
			// so a body of "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				text += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
			text = "";
		}
		return text;
	}
}
