package com.common.net.common;

/**
 * DEFAULT sends through HttpURLConnection, OKHTTP through OkHttp.
 */
public enum NetEngineType {
    DEFAULT,
    OKHTTP
}
