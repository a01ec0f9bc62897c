/*
 * Routes a view click to the owning CreatePageActivity: kind 0 calls onCreatePageClicked, kind 1
 * dismisses promptDialog, and other kinds throw.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.view.View

class PageDialogClickListener(
    private val kind: Int,
    private val owner: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as CreatePageActivity).onCreatePageClicked()
            1 -> (owner as CreatePageActivity).promptDialog!!.dismiss()
            else -> throw kotlin.NullPointerException()
        }
    }
}
