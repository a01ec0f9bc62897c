/*
 * Immutable holder for two strings, passed around as a key-value pair.
 */
package app.data.post;

public final class StringPair {
    public final String first, second;

    public StringPair(String key, String value) {
        this.first = key;
        this.second = value;
    }
}
