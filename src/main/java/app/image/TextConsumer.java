/*
 * Callback interface that receives a piece of text.
 */
package app.image;

public interface TextConsumer {
    void accept(CharSequence text);
}
