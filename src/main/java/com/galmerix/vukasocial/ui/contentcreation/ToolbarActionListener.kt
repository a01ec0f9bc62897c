/*
 * Handles toolbar clicks for CreatePageActivity's motionView canvas, and each kind does nothing
 * while motionView is locked. Kind 0 adds a Roboto-Regular text entity and moves it to the
 * horizontal middle. Kind 1 resets image selection and opens the image chooser, kind 2 opens the
 * background chooser, and kind 3 adds a 300x300 shape entity. When CropImage reports that the
 * camera permission must be asked for explicitly, kinds 1 and 2 request it with code 2011 instead
 * of opening a chooser.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.Manifest
import android.view.View
import app.core.common.utils.motion.Font
import app.core.common.utils.motion.Layer
import app.core.common.utils.motion.TextLayer
import app.core.common.utils.motion.entity.MotionEntity
import app.core.common.utils.motion.entity.ShapeEntity
import app.core.common.utils.motion.entity.TextEntity
import com.theartofdev.edmodo.cropper.CropImage

public class ToolbarActionListener(
    private val kind: Int,
    private val owner: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                if (!((owner as CreatePageActivity).motionView!!.isLocked)) {
                    val config = TextLayer().apply {
                        font = Font().apply {
                            color = -16777216
                            size = 0.075f
                            // a text entity needs the font provider to be set up
                            if (owner.fontProvider == null) {
                                throw kotlin.NullPointerException()
                            }
                            typeface = "Roboto-Regular"
                        }
                    }
                    // The entity gets the canvas size, and scrollY plus half the screen height as
                    // its vertical argument, e.g. scrollY 400 on a 1600-pixel screen gives 1200.
                    val holder: MotionEntity = TextEntity(
                        config,
                        owner.motionView!!.width,
                        owner.motionView!!.height,
                        owner.fontProvider!!,
                        owner.applicationContext,
                        null,
                        owner.scrollView!!.scrollY + (owner.displayMetrics!!.heightPixels / 2),
                        owner.motionView!!.width,
                        10,
                    )
                    owner.motionView!!.addEntity(holder)
                    val center = holder.absoluteCenter()
                    // The new y lies halfway between scrollY and the entity's center, e.g. scrollY
                    // 400 and center.y 1200 give 800; x is set to the middle of the canvas.
                    center.y = owner.scrollView!!.scrollY * 0.5f + center.y * 0.5f
                    center.x = owner.motionView!!.width * 0.5f
                    holder.moveCenterTo(center)
                    // The redraw is requested after the move so the new position shows, and only
                    // then is the activity told that a text entity was added.
                    owner.motionView!!.invalidate()
                    owner.onTextEntityAdded()
                }
            }

            1 -> {
                if (!((owner as CreatePageActivity).motionView!!.isLocked)) {
                    // Image selection state is set to 0 before the chooser opens, just as
                    // ImagePickerDialogListener does before adding an image.
                    owner.selectedImageIndex = 0
                    owner.selectedImageMode = 0
                    owner.motionView!!.unselectEntity()
                    if (!CropImage.isExplicitCameraPermissionRequired(owner.applicationContext)) {
                        owner.openImageChooser()
                    } else {
                        // 2011 is the request code of the camera permission
                        owner.requestPermissions(arrayOf(Manifest.permission.CAMERA), 2011)
                    }
                }
            }

            2 -> {
                if (!((owner as CreatePageActivity).motionView!!.isLocked)) {
                    owner.motionView!!.unselectEntity()
                    if (!CropImage.isExplicitCameraPermissionRequired(owner.applicationContext)) {
                        owner.openBackgroundChooser()
                    } else {
                        // Both chooser buttons use the same request code 2011.
                        owner.requestPermissions(arrayOf(Manifest.permission.CAMERA), 2011)
                    }
                }
            }

            3 -> {
                if (!((owner as CreatePageActivity).motionView!!.isLocked)) {
                    // Unlike kind 0, the shape is added with no repositioning or invalidate call
                    // here before onEntityAdded runs.
                    owner.motionView!!.addEntity(ShapeEntity(
                        Layer(),
                        owner.motionView!!.width,
                        owner.motionView!!.height,
                        owner.applicationContext,
                        null,
                        owner.scrollView!!.scrollY + (owner.displayMetrics!!.heightPixels / 2),
                        300,
                        300,
                    ))
                    owner.onEntityAdded()
                }
            }

            else -> {
                throw kotlin.NullPointerException()
            }
        }
    }
}
