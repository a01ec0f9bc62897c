/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking.common;

/**
 * A request's priority. The app only ever asks for HIGH; MEDIUM is what a request has otherwise.
 * This stand-in accepts it but runs every request on the same first-come, first-served pool.
 */
public enum Priority {
    /**
     * The library also has LOW and IMMEDIATE.
     */
    MEDIUM,
    HIGH
}
