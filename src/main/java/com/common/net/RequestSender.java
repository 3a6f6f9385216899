/*
 * Sends each request through its own NetClient instance rather than the singleton; the requests
 * still read their configuration from the singleton.
 */
package com.common.net;

/**
 * 请求的默认发送实现
 */
public class RequestSender {

    private final NetClient client = new NetClient();

    public <T> void execute(NetRequest<T> request){
        client.addRequest(request);
    }
}
