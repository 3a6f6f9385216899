/*
 * Runs each GET or POST on a thread pool: send queues the work, fetch performs the
 * HttpURLConnection exchange, and the callback gets a NetworkResponse on that worker thread.
 * configure has to run before a request relies on the default timeout, because timeoutMs stays 0
 * until then and HttpURLConnection treats 0 as no timeout. Statuses of 400 and above carry the
 * error body, and an IOException gives code 0 with the exception text.
 */
package netengine;

import com.common.net.GetRequest;
import com.common.net.NetworkResponse;
import com.common.net.PostRequest;
import com.common.net.RequestBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends through HttpURLConnection on a worker thread.
 */
public class DefaultNetEngine implements NetEngine {

    /**
     * A cached pool reuses idle threads and starts a new one when none is free, so concurrent
     * requests do not queue behind each other.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool();

    private long timeoutMs;

    @Override
    public void configure(Map<String, Object> params) {
        // A missing CONFIG_TIMEOUT throws NullPointerException on unboxing; an Integer 5000
        // becomes 5000L.
        timeoutMs = ((Number) params.get("CONFIG_TIMEOUT")).longValue();
    }

    @Override
    public void get(GetRequest request, NetworkResponse.Callback callback) {
        send(request, callback);
    }

    @Override
    public void post(PostRequest request, NetworkResponse.Callback callback) {
        send(request, callback);
    }

    private void send(final RequestBase request, final NetworkResponse.Callback callback) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(fetch(request));
            }
        });
    }

    private NetworkResponse fetch(RequestBase request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // A positive per-request timeout wins, otherwise the configured one: getTimeout 0 with
            // CONFIG_TIMEOUT 5000 gives 5000 ms for both connect and read.
            int timeout = (int) (request.getTimeout() > 0 ? request.getTimeout() : timeoutMs);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            if (request instanceof PostRequest) {
                PostRequest postRequest = (PostRequest) request;
                // Set after the request's own headers, so it replaces any Content-Type among them.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", postRequest.getContentType());
                if (postRequest.getBody() != null) {
                    // Required before getOutputStream; try-with-resources closes the stream before
                    // the response is read.
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postRequest.getBody());
                    }
                }
            }

            int code = connection.getResponseCode();
            // getInputStream throws for error statuses, so these read the error stream instead;
            // getErrorStream may return null, which readAll passes through as null content.
            if (code >= 400) {
                return new NetworkResponse(code, null, readAll(connection.getErrorStream()));
            }
            return new NetworkResponse(code, readAll(connection.getInputStream()), null);
        } catch (IOException e) {
            return new NetworkResponse(0, null, e.toString().getBytes());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
