package com.common.net;

import java.util.UUID;

/**
 * Puts one csrf token, under the name of the header, into a URL and a form body.
 */
public class CsrfHelper {

    private static final String PARAM_NAME = "csrf-token";

    public static String createToken() {
        return UUID.randomUUID().toString();
    }

    public static String appendToUrl(String url, String token) {
        return url + (url.contains("?") ? "&" : "?") + PARAM_NAME + "=" + token;
    }

    /**
     * The body ends with '&', so the token is added as one more pair.
     */
    public static String encodeBody(String body, String token) {
        return body + PARAM_NAME + "=" + token;
    }
}
