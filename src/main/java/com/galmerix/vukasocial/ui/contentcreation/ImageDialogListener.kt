/*
 * Handles a button in the dialog shown for a chosen image uri, with the mode fixed at
 * construction. Mode 0 dismisses and passes the uri to the activity's insertImageBlock; mode 1
 * dismisses, decodes the image, shrinks it, saves it through ImageUtils and writes the saved path
 * into the activity's block list. The activity's selectedIndex decides whether that block is
 * appended or replaces an existing one, and it is set back to -1 once the block is placed.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import app.data.post.MediaPreview
import app.image.ImageUtils
import com.galmerix.vukasocial.R
import util.view.ViewUtils
import java.io.IOException

class ImageDialogListener(
    private val mode: Int,
    private val activity: CreateBlogActivity,
    private val uri: Uri
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, which:
    Int) {
        when (mode) {
            0 -> run {
                di!!.dismiss()
                activity.insertImageBlock(
                    uri,
                    false
                )
            }

            1 -> {
                di!!.dismiss()
                var bmp: Bitmap
                try {
                    bmp = MediaStore.Images.Media.getBitmap(
                        activity.contentResolver,
                        uri
                    )
                    // Scale the longer side down to at most 800 px, keeping the aspect ratio
                    val size = 800
                    val w0 = bmp.width
                    val h0 = bmp.height
                    // For 1600x1200 the ratio is 1.33, so w1 = 800 and h1 = 600; for 600x1200 it
                    // is 0.5, so h1 = 800 and w1 = 400.
                    val ratio = w0.toFloat() / h0
                    val w1: Int
                    val h1: Int
                    // A square image takes the else branch, so 1000x1000 becomes 800x800; images
                    // already within 800 keep their size.
                    if (ratio > 1) {
                        w1 = if (w0 > size) size else w0
                        h1 = (w1 / ratio).toInt()
                    } else {
                        h1 = if (h0 > size) size else h0
                        w1 = (h1 * ratio).toInt()
                    }
                    bmp = Bitmap.createScaledBitmap(
                        bmp,
                        w1,
                        h1,
                        true
                    )
                    // An IOException from decoding or saving skips the block change and the
                    // selectedIndex reset below.
                    val path = ImageUtils.saveBitmap(
                        activity.applicationContext,
                        uri,
                        bmp
                    )
                    // No selected block: append a new one, otherwise replace the selected block
                    if (activity.selectedIndex == -1) {
                        // The new image block goes at the end with a fresh id, as text blocks do.
                        activity.blocks
                            .add(
                                activity.blocks.size,
                                MediaPreview(
                                    activity.nextId,
                                    "image",
                                    "",
                                    path!!,
                                    ""
                                )
                            )
                        activity.nextId += 1
                        activity.adapter.notifyItemInserted(activity.blocks
                            .size - 1)
                        activity
                            .recyclerView.scrollToPosition(
                                activity.blocks.size - 1
                            )
                        activity
                            .recyclerView.invalidate()
                    } else {
                        try {
                            // Removing then inserting at the same index keeps the list length and
                            // position while giving the block a fresh id; the whole list is
                            // rebound because no per-item change is reported.
                            activity.blocks.removeAt(activity.selectedIndex)
                            activity.blocks.add(
                                activity.selectedIndex,
                                MediaPreview(
                                    activity.nextId,
                                    "image",
                                    "",
                                    path!!,
                                    ""
                                )
                            )
                            activity.adapter.notifyDataSetChanged()
                            activity
                                .recyclerView.invalidate()
                        } catch (e: Exception) {
                            ViewUtils.showMessage(
                                activity,
                                activity.getString(
                                    R.string.failed
                                )
                            )
                        }
                    }
                    // Runs after either branch, even a failed replacement, so the next image is
                    // appended unless a block is selected again.
                    activity.selectedIndex = -1
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }

            else -> throw NullPointerException()
        }
    }
}
