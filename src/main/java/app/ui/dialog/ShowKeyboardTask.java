/*
 * Runnable that asks the dialog's activity for the input method service and requests the soft
 * keyboard for the search field; SearchableListDialog posts it with a delay when showKeyboard is
 * set.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ShowKeyboardTask implements Runnable {

    public final EditText searchField;

    public final SearchableListDialog dialog;

    public ShowKeyboardTask(SearchableListDialog dialog, EditText searchField) {
        this.dialog = dialog;
        this.searchField = searchField;

    }


    @Override
    public void run() {
        InputMethodManager keyboard = (InputMethodManager)
                dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 make a plain show request, with no extra flags.
        keyboard.showSoftInput(searchField, 0);
    }

}
