package com.galmerix.vukasocial.ui.contentcreation

import android.app.Dialog
import com.galmerix.vukasocial.utils.AppBaseActivity

/** Writes a blog from blocks (header, paragraph, image, video). */
class CreateBlogActivity : AppBaseActivity() {
    var dialog: Dialog? = null

    fun showCancelDialog() {
    }
}
