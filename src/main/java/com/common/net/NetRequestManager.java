/*
 * Process-wide singleton that forwards each request to a lazily created RequestSender. The Context
 * argument is accepted but not stored or used.
 */
package com.common.net;

import android.content.Context;

/**
 * 连接请求
 *
 */
public class NetRequestManager {

    private RequestSender dispatcher;

    private static NetRequestManager instance;

    private NetRequestManager(Context context) {
        dispatcher = getDispatcher();
    }

    /**
     * synchronized so that only one instance is created; a Context passed on later calls is
     * ignored.
     */
    public static synchronized NetRequestManager getInstance(Context context){
        if(instance == null){
            instance = new NetRequestManager(context);
        }
        return instance;
    }

    /**
     * Creates the sender on first use and reuses it afterwards.
     */
    public RequestSender getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new RequestSender();
        }
        return dispatcher;
    }


    public <T> void execute(NetRequest<T> request) {
        getDispatcher().execute(request);
    }
}
