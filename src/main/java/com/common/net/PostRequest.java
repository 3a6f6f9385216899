/*
 * POST variant of RequestBase that adds raw body bytes and a content type; RequestExecutor fills
 * both from a NetRequest.
 */
package com.common.net;

public class PostRequest extends RequestBase {

    public void setBody(byte[] body) {
        this.body = body;
    }

    private byte[] body;
    private String contentType;

    /**
     * May be null when the NetRequest has no params.
     */
    public byte[] getBody() {
        return body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
