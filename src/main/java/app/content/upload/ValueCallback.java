/*
 * A callback with a single method that receives one int value.
 */
package app.content.upload;

public interface ValueCallback {
    void onValue(int i);
}
