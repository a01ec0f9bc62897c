package app.listeners;

public interface ItemCallback {
    /**
     * Count arrives boxed as Integer and may therefore be null.
     */
    void onNameChanged(String newName);

    void onCountChanged(Integer Count);

    void onTagAdded(String newName);

    /** A row of a list was tapped (the community list's rows report their position here). */
    default void onItemClicked(int position) {
    }
}
