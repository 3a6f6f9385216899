/*
 * Checked exception for request failures. It can carry the NetworkResponse that caused it and a
 * network time. Only the NetworkResponse constructor records a response; every other constructor
 * leaves networkResponse null.
 */
package com.common.net;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;
    /**
     * Stays 0 until the package-private setNetworkTimeMs is called.
     */
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    /**
     * The only constructor that keeps the response; it sets no message.
     */
    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /* package */ void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }
}
