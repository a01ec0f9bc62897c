package app.listeners;

public interface ItemCallback {
    /**
     * Count arrives boxed as Integer and may therefore be null.
     */
    void onNameChanged(String newName);

    void onCountChanged(Integer Count);

    void onTagAdded(String newName);

    /** The names the screens use for the same three calls. */
    default void setToolbarTitle(String title) {
        onNameChanged(title);
    }

    default void setScreenName(String screen) {
        onTagAdded(screen);
    }

    default void setCurrentScreen(String screen) {
        onTagAdded(screen);
    }

    default void onFragmentInteraction(Integer code) {
        onCountChanged(code);
    }

    /** A row of a list was tapped (the community list's rows report their position here). */
    default void onItemClicked(int position) {
    }
}
