/*
 * Plain holder for a cached response: the body bytes, validators (etag, server date,
 * last-modified), expiry values and the response headers, kept both as a map and as a list.
 */
package com.common.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CacheEntry {

    public byte[] data;

    public String etag;

    public long serverDate;

    public long lastModified;

    public long ttl;

    public long softTtl;

    /**
     * Starts as an immutable empty map, so putting into it throws; assign a new map instead.
     */
    public Map<String, String> responseHeaders = Collections.emptyMap();

    public List<Header> headerList;
}
