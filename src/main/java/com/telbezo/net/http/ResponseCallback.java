/*
 * Receives either the open success response stream or an error message text.
 */
package com.telbezo.net.http;

import java.io.InputStream;

public interface ResponseCallback {

    void onStream(InputStream inputStream);
 
    void onError(String error);

}
