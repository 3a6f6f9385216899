/*
 * Lazily created singleton that is the entry point of the network library. initialize stores the
 * Context and NetConfig, sets the NetLog debug flag and initializes FileDownloader. In debug mode
 * it also logs the configuration as indented JSON. addRequest passes requests to this instance's
 * RequestExecutor. NetRequest and RequestExecutor read getConfig and getEngineType through
 * getInstance, so initialize must run on the singleton before any request is sent.
 */
package com.common.net;

import android.content.Context;

import com.common.net.common.NetEngineType;
import com.common.net.filedownload.FileDownloader;

import org.json.JSONException;
import org.json.JSONObject;

import netlog.NetLog;

public class NetClient {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile NetClient instance;
    private final RequestExecutor executor;
    private Context context;
    private NetConfig config;

    /**
     * Public, so separate instances can exist (RequestSender makes one); requests still read their
     * configuration from the singleton.
     */
    public NetClient() {
        executor = new RequestExecutor();
    }

    public static NetClient getInstance() {

        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient();
                }
            }
        }

        return instance;
    }

    /**
     * Null until initialize has been called.
     */
    NetConfig getConfig() {
        return config;
    }

    /**
     * Executes the request.
     *
     * @param request The request to service
     * @return the same request
     */
    public <T> NetRequest<T> addRequest(NetRequest<T> request) {
        // Dispatch begins on the calling thread; the same object is returned so calls can be
        // chained.
        executor.execute(request);
        return request;
    }

    public void initialize(Context context, NetConfig config) {
        this.context = context;
        this.config = config;

        NetLog.setDebug(config.isDebug());
        // 初始化下载
        FileDownloader.init(context);

        NetLog.log("Com-NetLib", "NetLib already initialized\uff0ccurrent lib version is 1.0.0.");

        if (config.isDebug()) {
            JSONObject jo = new JSONObject();

            try {
                jo.put("CONFIG_DEBUG", config.isDebug());

                if (config.getHeaders() != null) {
                    StringBuilder headersBuilder = new StringBuilder();

                    // For headers (a,1) and (b,2) this builds "[a=1][b=2]".
                    for (Header header : config.getHeaders()) {
                        headersBuilder.append("[");
                        headersBuilder.append(header.getName());
                        headersBuilder.append("=");
                        headersBuilder.append(header.getValue());
                        headersBuilder.append("]");
                    }

                    jo.put("CONFIG_COMMON_HEADERS", headersBuilder.toString());
                }

                if (config.getParams() != null) {
                    StringBuilder paramsBuilder = new StringBuilder();

                    for (RequestParam param : config.getParams()) {

                        paramsBuilder.append("[");
                        paramsBuilder.append(param.getName());
                        paramsBuilder.append("=");
                        paramsBuilder.append(param.getValue());
                        paramsBuilder.append("]");
                    }

                    jo.put("CONFIG_COMMON_PARAM", paramsBuilder.toString());
                }

                jo.put("CONFIG_TIMEOUT", config.getTimeoutMs());

                // toString(4) indents nested levels by four spaces and may throw JSONException,
                // which is caught below.
                NetLog.log("Com-NetLib", "Configuration shows as follow : \n " + jo.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    NetEngineType getEngineType() {
        // Throws NullPointerException if initialize has not run, because config is still null.
        return config.getEngineType();
    }

    public Context getContext() {
        return context;
    }
}
