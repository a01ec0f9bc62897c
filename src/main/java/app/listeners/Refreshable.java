/*
 * Single-method contract for objects that can be told to refresh, with no arguments or result.
 */
package app.listeners;

public interface Refreshable {
    void refresh();
}
