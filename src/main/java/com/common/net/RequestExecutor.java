/*
 * Sends NetRequests through a NetEngine and handles retries. execute picks GET or POST by method
 * code. It copies the URL, timeout, retry count, headers and, for POST, the content type and body
 * into a GetRequest or PostRequest. It then hands that to the engine for the request's engine
 * type. The engine callback goes to handleResponse, which parses the response, then either
 * delivers the result or resends through retryIfPossible until no retries remain. One engine is
 * kept per type, and delayed resends use a lazily created scheduler.
 */
package com.common.net;

import com.common.net.common.NetEngineType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import netengine.DefaultNetEngine;
import netengine.NetEngine;
import netengine.OkHttpNetEngine;
import netlog.NetLog;

/**
 * 请求开启线程事物类
 *
 */
public class RequestExecutor {

    /**
     * Default engine, created and configured on first use by getEngine and then reused.
     */
    private NetEngine httpEngine;

    /**
     * OkHttp engine, cached the same way as httpEngine.
     */
    private NetEngine okHttpEngine;

    private ScheduledExecutorService scheduler;

    private void dispatchPost(final NetRequest<?> request) {

        final PostRequest postRequest = new PostRequest();
        postRequest.setUrl(request.getUrl());
        postRequest.setTimeout(request.getTimeoutMs());
        // A snapshot of the remaining retries at dispatch time; later retries re-run this copy.
        postRequest.setRetryCount(request.getRetriesRemaining());

        try {
            postRequest.setHeaders(request.getHeaders());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
            // A header failure ends dispatch with the error delivered, no network call and no
            // retry.
            request.deliverError(authFailureError);
            return;
        }

        postRequest.setContentType(request.getBodyContentType());

        try {
            postRequest.setBody(request.getBody());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
            request.deliverError(authFailureError);
            return;
        }

        // handleResponse runs on whatever thread the engine invokes this callback on.
        getEngine(request.getEngineType()).post(postRequest, new NetworkResponse.Callback() {
            @Override
            public void onResponse(NetworkResponse networkResponse) {
                handleResponse(request, networkResponse);
            }
        });
    }

    private void dispatchGet(final NetRequest<?> request) {

        final GetRequest getRequest = new GetRequest();
        getRequest.setUrl(request.getUrl());
        getRequest.setTimeout(request.getTimeoutMs());
        getRequest.setRetryCount(request.getRetriesRemaining());

        try {
            getRequest.setHeaders(request.getHeaders());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
            request.deliverError(authFailureError);
            return;
        }

        getEngine(request.getEngineType()).get(getRequest, new NetworkResponse.Callback() {
            @Override
            public void onResponse(NetworkResponse networkResponse) {
                handleResponse(request, networkResponse);
            }
        });
    }

    private void handleResponse(final NetRequest request, NetworkResponse networkResponse) {
        String errorText = "";

        // Anything other than a nonzero code with non-null content counts as a network failure;
        // for example, code 200 with null content takes this path.
        if (!(networkResponse.code != 0 && networkResponse.content != null)) {
            byte[] errorData = networkResponse.errorData;
            if (errorData != null) {
                // Decoded with the platform default charset.
                errorText = new String(errorData);
            }

            // retryIfPossible returns true only when no retries remain, so the error is delivered
            // once retries are used up; otherwise the request has already been resent.
            if (retryIfPossible(request)) {
                request.deliverError(new VolleyError("Response net error " + errorText, null));
            }
            return;
        }

        //解析响应数据
        Response response = request.parseResponse(networkResponse);

        // Checked only after parsing: a canceled request gets no result, no error and no retry.
        if (request.isCanceled()) {
            return;
        }

        if (response == null) {
            if (retryIfPossible(request)) {
                request.deliverError(new VolleyError("response empty error", null));
            }
            return;
        }


        //成功
        if (response.isSuccess()) {
            // A success is delivered whatever retries remain.
            request.deliverResponse(response.result);
        } else {//失败
            if (retryIfPossible(request)) {
                request.deliverError(response.error);
            }
        }

        if (!response.intermediate) {
            // addMarker does nothing unless a subclass overrides it.
            request.addMarker("done");
        }

    }

    /**
     * Each engine is configured only when it is created; later calls return the cached engine, so
     * config changes made after first use do not reach it.
     */
    NetEngine getEngine(NetEngineType type) {
        NetEngine engine = null;

        if (type == NetEngineType.OKHTTP) {
            engine = okHttpEngine;

            if (null != engine) {
                return engine;
            }

            engine = new OkHttpNetEngine();

            okHttpEngine = engine;
        } else {
            engine = httpEngine;

            if (null != engine) {
                return engine;
            }

            engine = new DefaultNetEngine();

            httpEngine = engine;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // Throws NullPointerException if the NetClient singleton has not been initialized.
        params.put("CONFIG_DEBUG", NetClient.getInstance().getConfig().isDebug());
        params.put("CONFIG_TIMEOUT", NetClient.getInstance().getConfig().getTimeoutMs());
        params.put("CONFIG_VERSION", "1.0.0");

        engine.configure(params);

        return engine;
    }

    /**
     * Returns false when a resend was sent or scheduled, and true when no retries remain. For
     * example, with 2 remaining, one failure decrements to 1 and resends; the next failure goes to
     * 0 and resends; at 0 it returns true and the caller delivers the error. The first call seeds
     * the remaining count from the retry policy or getMaxRetries.
     */
    private boolean retryIfPossible(final NetRequest request) {
        if (request.shouldRetry()) {
            long delayMillis = request.getBackoffDelay();
            request.decrementRetries();

            if (NetClient.getInstance().getConfig().isDebug()) {
                // The counter shown is getMaxRetries minus remaining; with max 3 and 2 left it
                // logs [1/3].
                NetLog.logDebug("Com-NetLib", "Going to resend request , retry counter ["
                        + (request.getMaxRetries() - request.getRetriesRemaining()) + "/" + request.getMaxRetries()
                        + "] " + "delaytime = " + delayMillis + "(ms)");
            }

            if (delayMillis == 0) {
                // A zero delay resends at once on the current thread, re-running the whole
                // dispatch.
                execute(request);
            } else {
                // 延迟后重发
                getScheduler().schedule(new Runnable() {
                    @Override
                    public void run() {
                        execute(request);
                    }
                }, delayMillis, TimeUnit.MILLISECONDS);
            }

            return false;
        } else {
            return true;
        }
    }

    public void execute(NetRequest<?> request) {

        int method = request.getMethod();

        // 0: GET, 1: POST
        if (method == 0) {
            // Method 0 is GET and 1 is POST; any other value is only logged, and the error
            // listener is not called.
            dispatchGet(request);
        } else if (method == 1) {
            dispatchPost(request);
        } else {
            NetLog.log("Com-NetLib", "Unsupported Request method.");
        }
    }

    private ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            // Created on the first delayed resend, with a pool of five core threads.
            scheduler = Executors.newScheduledThreadPool(5);
        }

        return scheduler;
    }

}
