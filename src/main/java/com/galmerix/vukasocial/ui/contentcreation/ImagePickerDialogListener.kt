/*
 * Handles a choice made in an image-picker dialog that belongs to CreatePageActivity; extra is the
 * picked image's Uri. Kind 0 hands the Uri to handlePickedImage as a non-camera pick. Kind 1 loads
 * the bitmap through the activity's content resolver and scales it so its longer side is at most
 * 800 pixels. It then shrinks the bitmap again to fit 80% of the motionView width and adds it as
 * an image entity. Any other kind throws.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import app.image.ImageUtils
import java.io.IOException

class ImagePickerDialogListener(
    private val kind: Int,
    private val owner: Any,
    private val extra: Any,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                (owner as CreatePageActivity).handlePickedImage(
                    data = extra as Uri,
                    isCamera = false,
                )
            }

            1 -> {
                // The dialog is dismissed before decoding starts, so it closes even when loading
                // fails below.
                dialog.dismiss()
                // An IOException from loading the Uri is only printed, so no entity is added in
                // that case.
                try {
                    val selectedImage = MediaStore.Images.Media.getBitmap(
                        (owner as CreatePageActivity).contentResolver,
                        extra as Uri,
                    )
                    // the longer side of the picked image is limited to this many pixels
                    val MAX_DIM_LENGTH = 800
                    val width = selectedImage!!.width
                    val height = selectedImage.height
                    // A ratio above 1 means landscape; square and portrait images take the else
                    // branches, where the 800 cap applies to the height instead.
                    val ratio = width.toFloat() / height.toFloat()
                    // For portrait images this first holds the capped height, e.g. a 1000x2000
                    // image gives 800 here.
                    var finalWidth = when {
                        ratio > 1 -> {
                            if (width > MAX_DIM_LENGTH) MAX_DIM_LENGTH else width
                        }

                        else -> {
                            if (height > MAX_DIM_LENGTH) MAX_DIM_LENGTH else height
                        }
                    }

                    // Landscape: 1600x1200 has ratio 1.333, so a width of 800 gives a height of
                    // 600. Portrait: the height is the capped value from above.
                    val finalHeight = when {
                        ratio > 1 -> {
                            (finalWidth / ratio).toInt()
                        }

                        else -> {
                            finalWidth
                        }
                    }

                    // Portrait: the width is rebuilt from the capped height, e.g. 800 * 0.5 = 400,
                    // so 1000x2000 becomes 400x800.
                    finalWidth = when {
                        ratio > 1 -> {
                            finalWidth
                        }

                        else -> {
                            (finalWidth * ratio).toInt()
                        }
                    }

                    val scaledBitmap = Bitmap.createScaledBitmap(
                        selectedImage,
                        finalWidth,
                        finalHeight,
                        true,
                    )

                    // images wider than 80% of the canvas are shrunk to that width
                    if (scaledBitmap.width > (owner.motionView!!.width * 0.8).toInt()) {
                        // E.g. a 900-pixel-wide motionView gives 720, so an 800x600 bitmap becomes
                        // 720x540 and keeps its aspect ratio.
                        val scaledWidth = (owner.motionView!!.width * 0.8).toInt()
                        val scaledHeight =
                            ((scaledBitmap.height * scaledWidth).toFloat() / scaledBitmap.width).toInt()
                        val scaledBitmap2 =
                            Bitmap.createScaledBitmap(
                                scaledBitmap,
                                scaledWidth,
                                scaledHeight,
                                false,
                            )
                        // Both branches reset selectedImageIndex and selectedImageMode to 0, then
                        // pass the same bitmap to the entity and to ImageUtils.saveBitmap along
                        // with the source Uri.
                        owner.selectedImageIndex = 0
                        owner.selectedImageMode = 0
                        owner.addImageEntity(
                            state = 0,
                            defaultBitmap = scaledBitmap2,
                            imagePath = ImageUtils.saveBitmap(
                                owner.applicationContext,
                                extra,
                                scaledBitmap2,
                            ),
                        )
                    } else {
                        owner.selectedImageIndex = 0
                        owner.selectedImageMode = 0
                        owner.addImageEntity(
                            state = 0,
                            defaultBitmap = scaledBitmap,
                            imagePath = ImageUtils.saveBitmap(
                                owner.applicationContext,
                                extra,
                                scaledBitmap,
                            ),
                        )
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            else -> throw kotlin.NullPointerException()
        }
    }
}
