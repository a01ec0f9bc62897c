/*
 * Stand-in for the OtpView library (com.mukesh), written for this project from the calls the app
 * makes. It is not the original library.
 */
package com.mukesh;

/** Told once the OtpView holds a full code. */
public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
