/*
 * HttpRequestTask calls these on the main thread: onResponse with the body, or onError after an
 * IOException.
 */
package com.mobile.androidapprecharge;

public interface ResponseCallback {

    void onResponse(String response);

    void onError();
}
