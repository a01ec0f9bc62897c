/*
 * Confirm button handler for the activity's prompt dialog: modes 0 and 1 validate the prompt view,
 * and only when it is valid hide the activity's dialog and call confirmPrompt, passing true for
 * mode 1 and false for mode 0.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.view.View

class PromptConfirmListener(
    private val mode: Int,
    private val activity: CreateBlogActivity,
    private val promptView: View?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0, 1 -> run {
                if (activity.isPromptValid(
                        promptView!!
                    )
                ) {
                    activity.dialog
                        ?: throw NullPointerException()
                    activity.dialog!!.hide()
                    activity.confirmPrompt(
                        mode
                                == 1
                    )
                }
            }

            else -> throw NullPointerException()
        }
    }
}
