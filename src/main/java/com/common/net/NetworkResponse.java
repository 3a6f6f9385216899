package com.common.net;

/**
 * What an engine got back. code is 0 when nothing came back; content is the body of a successful
 * response, else null; errorData is the error body, or the failure's message.
 */
public class NetworkResponse {

    public interface Callback {
        void onResponse(NetworkResponse networkResponse);
    }

    public final int code;

    public final byte[] content;

    public final byte[] errorData;

    public NetworkResponse(int code, byte[] content, byte[] errorData) {
        this.code = code;
        this.content = content;
        this.errorData = errorData;
    }
}
