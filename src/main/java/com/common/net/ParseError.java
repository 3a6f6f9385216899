package com.common.net;

/**
 * Indicates that there was an error parsing the response from the server.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {


    /**
     * Signals a response that could not be parsed; adds no fields to VolleyError.
     */
    public ParseError() {
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
