/*
 * Lists four attribute ids in the CircleImageView array and names the position of each one; the
 * constants 0 to 3 are indexes into that array, not ids.
 */
package app.widget.attrs;

public final class CircleImageViewAttrs {

    public static final int[] CircleImageView = { 2130968745, 2130968746, 2130968747, 2130968748 };
    public static final int CircleImageView_civ_border_color = 0;
    public static final int CircleImageView_civ_border_overlay = 1;
    public static final int CircleImageView_civ_border_width = 2;
    public static final int CircleImageView_civ_circle_background_color = 3;

}
