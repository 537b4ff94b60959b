package com.veltetro.http;

/**
 * The API call observer under the name some screens use: it is an HttpCallback.
 */
public abstract class CCHttpCallback<T> extends HttpCallback<T> {
}
