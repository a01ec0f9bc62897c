/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking.model;

/** A text part of a multipart upload. */
public class MultipartStringBody {

    public final String value;

    /** The part's content type, such as "text/plain"; null sends the part without one. */
    public final String contentType;

    public MultipartStringBody(String value, String contentType) {
        this.value = value;
        this.contentType = contentType;
    }
}
