/*
 * Singleton dialog button handler that ignores which button was pressed and delegates to
 * ViewUtils.handleCancel.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.content.DialogInterface
import util.view.ViewUtils

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        ViewUtils.handleCancel()
    }
}
