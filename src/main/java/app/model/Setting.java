package app.model;

// Generic boolean setting item
public final class Setting {
    /**
     * Only enabled is mutable; key and label are fixed at construction.
     */
    public boolean enabled;
    public final String key;
    public final String label;
    public Setting(String key,String label,boolean enabled){
        this.key=key;
        this.label=label;
        this.enabled=enabled;
    }
}
