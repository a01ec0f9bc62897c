/*
 * Stand-in for Firebase (com.google.firebase), written for this project from the calls the app
 * makes. It is not the original library, and it talks to no server.
 */
package com.google.firebase.iid;

/** The result of FirebaseInstanceId.getInstanceId(). */
public interface InstanceIdResult {
    String getToken();
}
