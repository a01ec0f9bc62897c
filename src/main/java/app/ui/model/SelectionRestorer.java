/*
 * When run, moves the cursor of the owner's EditText to the end of its text, and does nothing if
 * the owner has no EditText.
 */
package app.ui.model;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

public final class SelectionRestorer implements Runnable {
  public final TextEditor owner;

  @Override
  public final void run() {
    if (owner.editText != null) {
      EditText editText = owner.editText;

      Editable text = editText.getText();
      EditText current = owner.editText;

      Selection.setSelection(text, current.length());
    }

  }

     public SelectionRestorer(TextEditor owner)
      {
        this.owner = owner;
      }
}
