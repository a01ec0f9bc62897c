package com.galmerix.vukasocial.ui.contentcreation

import android.view.View

class DialogActionListener(
    private val mode: Int,
    private val activity: CreateBlogActivity
) : View.OnClickListener {

    /**
     * Mode 0 asks for cancel confirmation. Mode 1 dismisses the current dialog and throws if there
     * is none.
     */
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.showCancelDialog()

            1 -> {
                activity.dialog
                    ?: throw NullPointerException()
                activity.dialog!!.dismiss()
            }

            else -> throw NullPointerException()
        }
    }
}
