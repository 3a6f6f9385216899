package com.common.net;

import android.net.Uri;
import android.text.TextUtils;

import com.common.net.common.NetEngineType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netlog.NetLog;

/**
 * Base request that builds the URL, headers and form body and tracks retries. Subclasses parse and
 * deliver results.
 */
public abstract class NetRequest<T> {

    private final String url;

    private String csrfToken;

    private final int method;

    private String overrideUrl;

    private Integer retriesRemaining;

    private RetryPolicy retryPolicy;

    private final Object lock = new Object();

    private final int urlHash;

    private boolean canceled = false;

    private boolean shouldCache = false;

    private boolean delivered = false;

    private boolean trackingEnabled = false;

    private boolean cacheEnabled = true;

    private String tag = null;

    private Response.ErrorListener errorListener;

    /**
     * Creates a new request with the given URL and error listener.  Note that
     * the normal response listener is not provided here as delivery of responses
     * is provided by subclasses, who have a better idea of how to deliver an
     * already-parsed response.
     *
     * @param url URL of the request to make
     * @param errorListener Error listener, or null to ignore errors
     */
    public NetRequest(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        // usesCsrfToken() is called from the constructor, before subclass fields are set, so
        // overrides must not depend on instance state.
        if(usesCsrfToken()){
            csrfToken = CsrfHelper.createToken();
            this.url = CsrfHelper.appendToUrl(url, csrfToken);
        }else{
            this.url = url;
        }
        this.errorListener = errorListener;
        // The hash uses the URL as passed in, before any csrf token is appended.
        this.urlHash = computeHostHash(url);
    }

    /**
     * Returns 0 for an empty URL or one without a host. Otherwise it is the host string's
     * hashCode, so all requests to one host share a value.
     */
    private static int computeHostHash(String url) {
        int hashCode = 0;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    hashCode = host.hashCode();
                }
            }
        }
        return hashCode;
    }

    public String getCsrfToken(){
        return csrfToken;
    }

    /**
     * Returns a list of extra HTTP headers to go along with this request. Can
     * throw {@link AuthFailureError} as authentication may be required to
     * provide these values.
     *
     * @throws AuthFailureError In the event of auth failure
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        // NetClient must be initialized first; getConfig() is null before initialize().
        List<Header> headers = NetClient.getInstance().getConfig().getHeaders();

        Map<String, String> headerMap = new HashMap<String, String>();

        if (headers != null) {
            for (Header header : headers) {
                // A repeated header name keeps the last value.
                headerMap.put(header.getName(), header.getValue());
            }
        }

        // Put last, so it replaces any configured header with the same name.
        if(usesCsrfToken()){
            headerMap.put("csrf-token", getCsrfToken());
        }
        return headerMap;
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread.  The response will not be delivered
     * if you return null.
     * @param response Response from the network
     * @return The parsed response, or null in the case of an error
     */
    protected abstract Response<T> parseResponse(NetworkResponse response);

    /**
     * Method to deliver the parsed response back to the listener.
     */
    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        // The listener is read under the lock. A null listener drops the error without logging it.
        Response.ErrorListener listener;
        synchronized (lock) {
            listener = errorListener;
        }

        if (listener != null) {
            NetLog.log("Com-NetLib", error.toString());
            listener.onErrorResponse(error);
        }
    }

    /**
     * Returns the delay in milliseconds before sending the request.
     */
    protected long getBackoffDelay() {
        return 0;
    }

    /**
     * Returns the timeout from the retry policy, or 0 if none is set.
     */
    protected long getTimeoutMs() {
        // 0 when no retry policy is set.
        return retryPolicy != null ? retryPolicy.getCurrentTimeout() : 0;
    }

    protected NetEngineType getEngineType() {
        return NetClient.getInstance().getEngineType();
    }

    /**
     * Returns the method of this request.
     */
    public int getMethod() {
        return method;
    }

    /**
     * Returns the hash code of the host of this request.
     */
    public int getUrlHash() {
        return urlHash;
    }

    /**
     * Returns the URL of this request.
     */
    public String getUrl() {
        return (overrideUrl != null) ? overrideUrl : url;
    }

    /**
     * Returns the content type of the POST or PUT body.
     */
    public String getBodyContentType() {
        // The charset follows getParamsEncoding(), which is UTF-8 by default.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Returns true if the implementation needs a csrf parameter.
     *
     * <p>The default implementation returns {@code false}.</p>
     *
     * @return {@code true} if csrf token is needed, {@code false} otherwise.
     */
    protected boolean usesCsrfToken() {
        return false;
    }

    /**
     * Encodes the request parameters with the given encoding.
     *
     * <p>Both the key and value are escaped using {@link URLEncoder#encode(String, String)}
     * and joined together in the form {@code key=value&key2=value2&}.</p>
     *
     * @return the encoded form parameters.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        // Output keeps a trailing '&'. For {a="1 2"} in UTF-8 the result is "a=1+2&". Pair order
        // follows the map's iteration order.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A single null key or value aborts the whole body with IllegalArgumentException.
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new IllegalArgumentException(
                            String.format("Request#getParams() or Request#getPostParams() returned a map " +
                                            "containing a null key or value: (%s, %s). All keys " +
                                            "and values must be non-null.",
                                    entry.getKey(),
                                    entry.getValue()));
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unsupported encoding is rethrown as an unchecked exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Returns the maximum number of retries.
     */
    protected int getMaxRetries() {
        return 0;
    }

    /**
     * Adds a marker to this request. Does nothing by default.
     */
    void  addMarker(String tag) {

    }

    /**
     * Returns the remaining number of retries for the request.
     */
    final int getRetriesRemaining() {
        // Fixed on the first call, from the policy or from getMaxRetries(). Later policy changes
        // have no effect.
        if (retriesRemaining == null) {
            if (retryPolicy != null) {
                retriesRemaining = retryPolicy.getCurrentRetryCount();
            } else {
                retriesRemaining = getMaxRetries();
            }
        }
        return retriesRemaining;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Once canceled, the request gets no parsed result and no retry.
     */
    public void cancel() {
        synchronized (lock) {
            canceled = true;
        }
    }

    /**
     * Returns true if this request has been canceled.
     */
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }


    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }


    public byte[] getBody() throws AuthFailureError {
        // Only the common params from NetConfig are sent. A null or empty map gives a null body.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            if(usesCsrfToken()){
                byte[] encodedParams = encodeParams(params, getParamsEncoding());
                String newParams = CsrfHelper.encodeBody(new String(encodedParams),getCsrfToken());
                return newParams.getBytes();
            }else {
                return encodeParams(params, getParamsEncoding());
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // For example, a host hash of 255 prints as "0xff". "[X] " marks a canceled request.
        String trafficStatsTag = "0x" + Integer.toHexString(getUrlHash());
        return (isCanceled() ? "[X] " : "[ ] ") + getUrl() + " " + trafficStatsTag;
    }

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";


    /**
     * Decrements the remaining retry count.
     */
    final void decrementRetries() {
        // The count never goes below 0.
        if (getRetriesRemaining() > 0) {
            retriesRemaining--;
        }else{
            retriesRemaining = 0;
        }
    }

    /**
     * return whether should try request again
     */
    final boolean shouldRetry() {
        return getRetriesRemaining() > 0;
    }


    /**
     * Returns null when the config has no params. A name repeated in the list keeps the last
     * value.
     */
    protected Map<String, String> getParams() throws AuthFailureError {

        List<RequestParam> requestParams = NetClient.getInstance().getConfig().getParams();

        if (requestParams != null) {
            Map<String, String> requestParamMap = new HashMap<String, String>();

            for (RequestParam param : requestParams) {
                requestParamMap.put(param.getName(), param.getValue());
            }

            return requestParamMap;
        }

        return null;
    }
}
