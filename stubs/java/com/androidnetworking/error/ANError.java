/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking.error;

/**
 * Why a request failed. The error detail is one of:
 * "responseFromServerError" (the server answered with a status outside 2xx: the error code is
 * that status and the error body is what the server sent), "connectionError" (the request could
 * not be made or no answer came: the error code is 0) or "parseError" (the answer could not be
 * read as the type asked for: the error code is 0 and the error body is the answer).
 */
public class ANError extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;
    private final String errorDetail;
    private final String errorBody;

    /**
     * The library has no four-argument constructor; it makes errors from a message, a Throwable or
     * an OkHttp response and fills code, detail and body through setters.
     */
    public ANError(int errorCode, String errorDetail, String errorBody, Throwable cause) {
        super(message(errorCode, errorDetail, cause), cause);
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
        this.errorBody = errorBody;
    }

    /** The HTTP status for "responseFromServerError", else 0. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    /** What the server sent with the failure, or null. */
    public String getErrorBody() {
        return errorBody;
    }

    private static String message(int errorCode, String errorDetail, Throwable cause) {
        if (cause != null) {
            return errorDetail + ": " + cause;
        }
        return errorCode != 0 ? errorDetail + " (HTTP " + errorCode + ")" : errorDetail;
    }
}
