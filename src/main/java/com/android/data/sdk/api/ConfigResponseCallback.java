/*
 * Callback pair for config requests: onSuccess takes the raw response text, onFailure the error.
 */
package com.android.data.sdk.api;

public interface ConfigResponseCallback {
    void onSuccess(String response);

    void onFailure(Throwable t);
}
