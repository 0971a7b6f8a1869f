package com.a.a.a.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTextReader {

	/**
	 * The caller still owns the stream and must close it. Bytes are decoded as UTF-8 only after
	 * the whole stream is read, so "a\r\nb" becomes "a\nb".
	 */
	public static String readText(InputStream in) throws IOException {
		int c, n = 0;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		while ((c = in.read()) != -1) { // end of stream
			if (c != '\r') { // ignore carriage return
				bo.write(c);
				n++;
			}
		}
		if (n > 1) { // fewer than two kept bytes yields null
			return new String(bo.toByteArray(), "UTF-8");
		}
		return null;
	}
}
