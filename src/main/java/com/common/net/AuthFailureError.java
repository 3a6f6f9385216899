package com.common.net;

/**
 * Thrown by getHeaders or getBody when authentication fails.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
}
