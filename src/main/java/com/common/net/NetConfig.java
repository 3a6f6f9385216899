/*
 * Network settings built once through Builder: common headers and params added to every
 * NetRequest, a debug flag, a timeout and an engine type. The constructor copies the builder's
 * fields, but the header and param lists are assigned by reference, not copied. Unset timeout and
 * engine fall back to 10000 ms and NetDefaults.ENGINE_TYPE.
 */
package com.common.net;

import androidx.annotation.Nullable;

import com.common.net.common.NetEngineType;

import java.util.List;

import netdefaults.NetDefaults;

public class NetConfig {

    private final List<RequestParam> params;
    private final List<Header> headers;
    private final boolean debug;

    /** Default timeout in milliseconds */
    private long timeoutMs = 10000;
    /**
     * Replaced in the constructor only when the builder set a non-null engine type.
     */
    private NetEngineType engineType = NetDefaults.ENGINE_TYPE;

    private NetConfig(Builder builder) {

        params = builder.params;
        headers = builder.headers;
        // 0 means unset: setTimeoutMs(0) keeps the 10000 ms default, while setTimeoutMs(5000)
        // gives 5000. Negative values are kept as given.
        if (builder.timeoutMs != 0) {
            timeoutMs = builder.timeoutMs;
        }
        debug = builder.debug;
        if (builder.engineType != null) {
            engineType = builder.engineType;
        }
    }

    public NetEngineType getEngineType() {
        return engineType;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public boolean isDebug() {
        return debug;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public List<RequestParam> getParams() {
        return params;
    }

    public static class Builder {

        private List<RequestParam> params;
        private List<Header> headers;
        private boolean debug;
        private long timeoutMs;
        /**
         * null means no engine was chosen, so the NetDefaults engine stays.
         */
        private NetEngineType engineType = null;

        public Builder setEngineType(NetEngineType type) {
            engineType = type;
            return this;
        }

        public NetConfig build() {
            return new NetConfig(this);
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * null is allowed; NetRequest then adds no common headers.
         */
        public Builder setHeaders(@Nullable List<Header> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * With null params, NetRequest.getParams returns null and getBody returns null unless a
         * subclass supplies params.
         */
        public Builder setParams(@Nullable List<RequestParam> params) {
            this.params = params;
            return this;
        }

        public Builder setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }
    }
}
