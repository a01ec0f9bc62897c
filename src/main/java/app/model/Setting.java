package app.model;

// Generic boolean setting item
public final class Setting {
    /**
     * Only enabled is mutable; key and label are fixed at construction.
     */
    public boolean enabled;
    public final String key;
    public final String label;
    /** The label, under the name the language chips read. */
    public final String name;
    public Setting(String key,String label,boolean enabled){
        this.key=key;
        this.label=label;
        this.name=label;
        this.enabled=enabled;
    }
}
