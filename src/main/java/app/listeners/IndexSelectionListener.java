/*
 * One-method callback that reports a selected index as an Integer, which may be null.
 */
package app.listeners;

public interface IndexSelectionListener {
    void onIndexSelected(Integer selectedIndex);
}
