/*
 * Maps a click on a block-adding control to an edit of CreateBlogActivity's block list, with the
 * action fixed by the constructor's mode. Modes 0 and 1 append an empty text block tagged header
 * or paragraph; mode 2 hands off to the activity's image picker; mode 3 starts a video picker
 * whose result returns to the activity under videoRequestCode.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import app.data.post.MediaPreview

class BlockAddListener(
    private val mode: Int,
    private val activity: CreateBlogActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> addTextBlock(
                "header"
            )

            1 -> addTextBlock(
                "paragraph"
            )

            2 -> activity.openImagePicker()

            3 -> {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                )
                intent.type = "video/*"
                val mimeTypes = arrayOf("video/*")
                intent.putExtra(
                    Intent.EXTRA_MIME_TYPES, mimeTypes
                )
                activity.startActivityForResult(
                    intent,
                    activity.videoRequestCode
                )
            }

            else -> throw NullPointerException()
        }
    }

    private fun addTextBlock(tag: String) {
        activity.blocks.add(
            activity
                .blocks.size,
            MediaPreview(
                activity.nextId,
                "text",
                tag,
                "",
                ""
            )
        )
        // Incremented after use so the next block gets a different id.
        activity.nextId += 1
        // The list is changed before notifying, so the new block's index is size - 1.
        activity.adapter.notifyItemInserted(
            activity.blocks
                .size - 1
        )
        activity.recyclerView.scrollToPosition(
            activity
                .blocks.size - 1
        )
    }
}
