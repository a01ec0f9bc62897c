/*
 * Handles the confirm button of the prompt dialog. For kinds 0 and 1, the view passed as extra is
 * first checked with validatePrompt. Only if it passes is promptDialog hidden and createPage
 * called, with ispage false for kind 0 and true for kind 1.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.view.View

class PromptConfirmClickListener(
    private val kind: Int,
    private val owner: Any,
    private val extra: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                if ((owner as CreatePageActivity).validatePrompt(view = extra as View)) {
                    (owner as CreatePageActivity).promptDialog!!.hide()
                    (owner as CreatePageActivity).createPage(ispage = false)
                }
            }

            1 -> {
                if ((owner as CreatePageActivity).validatePrompt(view = extra as View)) {
                    (owner as CreatePageActivity).promptDialog!!.hide()
                    (owner as CreatePageActivity).createPage(ispage = true)
                }
            }

            else -> throw kotlin.NullPointerException()
        }
    }
}
