/*
 * Declares a one-method, no-argument callback whose implementers supply onReady to be notified.
 */
package com.android.data.sdk.api;

public interface OnReadyCallback {

    void onReady();
}
