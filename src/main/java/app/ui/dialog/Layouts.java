/*
 * Keeps the dialog's two layout ids under short names and cannot be instantiated.
 */
package app.ui.dialog;

import com.galmerix.vukasocial.R;

/** The layouts of the searchable list dialog: the dialog, and one row of its list. */
public final class Layouts {

    public static final int dialog_layout = R.layout.dialog_layout;
    public static final int items_view = R.layout.items_view;

    private Layouts() {
    }
}
