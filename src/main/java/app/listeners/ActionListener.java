package app.listeners;

public interface ActionListener {
    /**
     * onDelete gets only the id, while edit and report also get the name.
     */
    void onEdit(String id, String name);

    void onReport(String id, String name);

    void onDelete(String deletedID);

    void onPositionChanged(Integer position);

    /** A post's comments were asked for; the hosts that name it so get it from onPositionChanged. */
    default void onCommentsClicked(Integer position) {
    }
}
