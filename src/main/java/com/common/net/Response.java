package com.common.net;

/**
 * A parsed result, or the error that parsing found.
 */
public class Response<T> {

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    public final T result;

    public final VolleyError error;

    /**
     * True when a later response will follow this one.
     */
    public boolean intermediate = false;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
