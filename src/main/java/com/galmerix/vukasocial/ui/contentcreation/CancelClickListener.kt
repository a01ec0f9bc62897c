/*
 * Cancels the dialog it was built with whenever the attached view is clicked.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.app.Dialog
import android.view.View

class CancelClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
