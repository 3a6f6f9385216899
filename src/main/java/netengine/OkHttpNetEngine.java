/*
 * Maps each GetRequest or PostRequest onto an OkHttp call and enqueues it, so the callback fires
 * on OkHttp's dispatcher thread. configure replaces the shared client with one whose connect and
 * read timeouts equal CONFIG_TIMEOUT, and a request with its own positive timeout gets a derived
 * client for that call only. Statuses of 400 and above put the body in errorData; transport
 * failures give code 0 with the exception text.
 */
package netengine;

import com.common.net.GetRequest;
import com.common.net.NetworkResponse;
import com.common.net.PostRequest;
import com.common.net.RequestBase;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends through OkHttp, whose dispatcher runs each call on a worker thread.
 */
public class OkHttpNetEngine implements NetEngine {

    private OkHttpClient client = new OkHttpClient();

    @Override
    public void configure(Map<String, Object> params) {
        // withTimeout builds on the current client, so only its two timeouts change.
        client = withTimeout(((Number) params.get("CONFIG_TIMEOUT")).longValue());
    }

    @Override
    public void get(GetRequest request, NetworkResponse.Callback callback) {
        send(request, new Request.Builder().get(), callback);
    }

    @Override
    public void post(PostRequest request, NetworkResponse.Callback callback) {
        // post takes a RequestBody, so a null body is sent as an empty one.
        byte[] body = request.getBody() != null ? request.getBody() : new byte[0];
        send(request, new Request.Builder().post(
                RequestBody.create(body, MediaType.parse(request.getContentType()))), callback);
    }

    private OkHttpClient withTimeout(long timeoutMs) {
        return client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }

    private void send(RequestBase request, Request.Builder builder,
                      final NetworkResponse.Callback callback) {
        builder.url(request.getUrl());
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }

        // newBuilder shares the base client's connection pool and dispatcher, so the per-request
        // client adds little cost.
        OkHttpClient requestClient = request.getTimeout() > 0 ? withTimeout(request.getTimeout()) : client;
        requestClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResponse(new NetworkResponse(0, null, e.toString().getBytes()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // bytes() reads the body and closes it.
                byte[] bytes = response.body().bytes();
                // Same split as the default engine: 400 and up goes to errorData, the rest to
                // content.
                callback.onResponse(code >= 400
                        ? new NetworkResponse(code, null, bytes)
                        : new NetworkResponse(code, bytes, null));
            }
        });
    }
}
