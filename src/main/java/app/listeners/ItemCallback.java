package app.listeners;

public interface ItemCallback {
    /**
     * Count arrives boxed as Integer and may therefore be null.
     */
    void onNameChanged(String newName);

    void onCountChanged(Integer Count);

    void onTagAdded(String newName);

    // The same three calls under the names NotificationsFragment uses.
    default void setTitle(String title) {
        onNameChanged(title);
    }

    default void setCurrentScreen(String screen) {
        onTagAdded(screen);
    }

    default void onFragmentInteraction(int code) {
        onCountChanged(code);
    }
}
