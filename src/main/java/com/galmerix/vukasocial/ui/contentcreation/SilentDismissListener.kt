/*
 * Forwards every click to ViewUtils.handleDialogClick, whatever the dialog or button.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.content.DialogInterface
import util.view.ViewUtils

object SilentDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, it: Int) {
        ViewUtils.handleDialogClick()
    }
}
