/*
 * Stand-in for the Play Core library (com.google.android.play.core), written for this project
 * from the calls the app makes. It is not the original library: there is no app store here, so
 * it always answers that no update is available.
 */
package com.google.android.play.core.tasks;

/** Told the result of a Task that succeeded. */
public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
