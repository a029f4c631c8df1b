/*
 * Enum of the two HTTP request methods, GET and POST.
 */
package com.android.data.sdk.domain.model;

public enum HttpMethod {
    GET,
    POST
}
