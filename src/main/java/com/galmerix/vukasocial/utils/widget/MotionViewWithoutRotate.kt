/*
 * A MotionView that resets each added entity's layer rotation to zero before the usual add.
 */
package com.galmerix.vukasocial.utils.widget

import android.content.Context
import android.util.AttributeSet
import app.ui.model.entity.MotionEntity

/** The page editor's motion view: entities keep their angle (they move, they don't turn). */
class MotionViewWithoutRotate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MotionView(context, attrs) {

    override fun addEntity(entity: MotionEntity?) {
        // A null entity or layer skips the reset, but super still gets the entity.
        entity?.layer?.rotation = 0f
        super.addEntity(entity)
    }
}
