package com.tencent.RxRetrofitHttp.exception;

/**
 * A failed request: either the server answered with a non-zero {@code code} (then getCode() is
 * that code and getMessage() its {@code msg}), an HTTP error status (getCode() is the status), or
 * the request never completed (one of the negative codes below, apart from the server's own).
 */
public class ApiException extends Exception {
    /** The request could not be built, e.g. a url that does not resolve against the base url. */
    public static final int INVALID_REQUEST = -1;
    /** The body was not the expected {code, msg, data} JSON, or data did not fit the callback type. */
    public static final int PARSE_ERROR = -2;
    /** No connection to the server: unknown host, refused, reset. */
    public static final int NETWORK_ERROR = -3;
    public static final int TIMEOUT_ERROR = -4;
    public static final int SSL_ERROR = -5;

    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public ApiException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
