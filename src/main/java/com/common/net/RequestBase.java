/*
 * Mutable holder for the URL, headers, timeout and retry count that RequestExecutor copies from a
 * NetRequest before passing it to a NetEngine. Each field stays null or 0 until its setter is
 * called.
 */
package com.common.net;

import java.util.Map;

abstract public class RequestBase {

    private String url;

    /**
     * Holds whatever map is set, without copying it.
     */
    private Map<String, String> headers;

    /**
     * Copied from NetRequest.getTimeoutMs, which is 0 when no retry policy is set.
     */
    private long timeoutMs;

    private int retryCount;

    /**
     * Returns the URL of this request.
     */
    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setTimeout(long timeout) {
        this.timeoutMs = timeout;
    }

    public void setRetryCount(int times) {
        this.retryCount = times;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimeout() {
        return timeoutMs;
    }
}
