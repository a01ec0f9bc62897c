package app.listeners;

public interface ItemCallback {
    /**
     * Count arrives boxed as Integer and may therefore be null.
     */
    void onNameChanged(String newName);

    void onCountChanged(Integer Count);

    void onTagAdded(String newName);
}
