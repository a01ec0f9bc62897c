/*
 * Routes a numeric action code to a host activity: dialog button clicks drive
 * ContentUploadActivity, and view clicks drive CreateBlogActivity. target is cast on each use, so
 * it must be the activity that the handler in use expects.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.content.DialogInterface
import android.view.View

/**
 * A dialog button of ContentUploadActivity (reselect / close / retry / exit), or, as a View
 * listener, a button of CreateBlogActivity's dialogs.
 */
class DialogActionListener(private val action: Int, val target: Any) :
    View.OnClickListener,
    DialogInterface.OnClickListener {
    private val mode: Int get() = action
    private val activity: CreateBlogActivity get() = target as CreateBlogActivity

    /**
     * 0 and 1 re-run the storage check with PickVideoAction, 2 closes the screen, 3 re-runs intent
     * handling and 4 acts as back. Codes 2 to 4 dismiss the dialog first, and unknown codes do
     * nothing.
     */
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (this.action) {
            0, 1 -> {
                (target as ContentUploadActivity).requestStoragePermissionPublic()
            }
            2 -> {
                p0!!.dismiss()
                (target as ContentUploadActivity).finish()
            }
            3 -> {
                p0!!.dismiss()
                (target as ContentUploadActivity).reloadIntentPublic()
            }
            4 -> {
                p0!!.dismiss()
                (target as ContentUploadActivity).onBackPressed()
            }
        }
    }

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
