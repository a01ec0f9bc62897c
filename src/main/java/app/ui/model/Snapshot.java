/*
 * Plain mutable data holder; TextTransformState keeps one as its style.
 */
package app.ui.model;

public class Snapshot {
    public int index;
    public float weight;
    public String label;

}
