/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking.common;

/** How a reply is read, and so which listener of the request is called. */
public enum ResponseType {
    /** Parsed as a JSON object, for the JSONObjectRequestListener. */
    JSON_OBJECT,
    /** Parsed as a JSON array, for the JSONArrayRequestListener. */
    JSON_ARRAY,
    /** Read as text, for the StringRequestListener. */
    STRING,
    /** Handed over as the OkHttp response, for the OkHttpResponseListener. */
    OK_HTTP_RESPONSE,
    /** Decoded as an image, for the BitmapRequestListener. */
    BITMAP
}
