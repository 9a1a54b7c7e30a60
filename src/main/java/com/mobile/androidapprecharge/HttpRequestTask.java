/*
 * Each execute call starts its own thread, and nothing can cancel it. The reply is read whole as
 * UTF-8 and posted through a Handler on the main looper, so the callbacks may touch views.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

// Sends a GET on a background thread; the body, or the error, reaches the callback on the main thread
public class HttpRequestTask {
    private final String url;
    private final ResponseCallback callback;
    private final Handler mainHandler;

    public HttpRequestTask(Context context, String url, ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
        mainHandler = new Handler(context.getMainLooper());
    }

    public void execute() {
        new Thread(() -> {
            // URL does not escape anything, so spaces are turned into %20 by hand; every other
            // character passes as given.
            try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                // The \A delimiter matches only at the start of the input, so next returns the
                // whole body as one token. An empty body gives no token and becomes an empty
                // string.
                String body = scanner.hasNext() ? scanner.next() : "";
                mainHandler.post(() -> callback.onResponse(body));
            } catch (IOException ex) {
                mainHandler.post(callback::onError);
            }
        }).start();
    }
}
