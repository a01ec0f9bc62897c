/*
 * A TextEditor subclass with its own listener type and a factory that puts the given text, which
 * may be null, into the dialog's arguments through withText.
 */
package app.code.shared.view.motion

import app.ui.model.TextEditor

/** The image designer's text editor (app.ui.model.TextEditor). */
class TextEditDialog : TextEditor() {

    interface TextChangeListener : TextEditor.TextChangeListener

    companion object {
        @JvmStatic
        fun newInstance(text: String?): TextEditDialog {
            val dialog = TextEditDialog()
            dialog.arguments = withText(text)
            return dialog
        }
    }
}
