package com.galmerix.vukasocial.ui.contentcreation

import android.content.DialogInterface

class DialogActionListener(private val action: Int, val target: Any) :
    DialogInterface.OnClickListener {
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
}
