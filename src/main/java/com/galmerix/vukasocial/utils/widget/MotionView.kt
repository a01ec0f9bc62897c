/*
 * Keeps an ordered list of entities, draws them over the child views, and turns single-finger
 * touches into selection, dragging and taps. The touch handler tracks the last point and a moved
 * flag across events: DOWN resets them and picks the entity, MOVE drags the current selection, and
 * UP reports a tap. Selection changes all pass through selectEntity, which keeps each entity's
 * isSelected flag in step and notifies the callback.
 */
package com.galmerix.vukasocial.utils.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import app.ui.model.entity.MotionEntity

/**
 * A canvas of entities (texts, pictures, shapes) drawn over the view's children. A touch selects
 * the topmost entity under the finger, a drag moves it and a tap without moving reports it;
 * touching nothing clears the selection. A locked view takes no touch.
 */
open class MotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface MotionViewCallback {
        fun onEntitySelected(entity: MotionEntity?)
        fun onEntityTapped(entity: MotionEntity)
    }

    /**
     * List order is z-order: later entries are drawn above earlier ones and win hit tests in
     * entityAt.
     */
    val entities = ArrayList<MotionEntity>()
    var selectedEntity: MotionEntity? = null
        private set
    var isLocked = false
    private var callback: MotionViewCallback? = null
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set by the first MOVE past the touch slop and reset on DOWN; UP reports a tap only while it
     * is still false.
     */
    private var moved = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        // Clears the no-drawing flag that ViewGroups set by default.
        setWillNotDraw(false)
    }

    val hasSelection: Boolean
        get() = selectedEntity != null

    fun setMotionViewCallback(callback: MotionViewCallback?) {
        this.callback = callback
    }

    /** Adds the entity on top, sized to this view, and selects it. */
    open fun addEntity(entity: MotionEntity?) {
        if (entity == null) return
        // Before layout, width and height are still 0, so an entity added then keeps a zero canvas
        // size.
        if (entity.canvasWidth == 0) entity.canvasWidth = width
        if (entity.canvasHeight == 0) entity.canvasHeight = height
        entities.add(entity)
        selectEntity(entity)
    }

    fun removeEntity(entity: MotionEntity) {
        entities.remove(entity)
        if (selectedEntity === entity) selectEntity(null)
        invalidate()
    }

    fun selectEntity(entity: MotionEntity?) {
        selectedEntity?.isSelected = false
        entity?.isSelected = true
        selectedEntity = entity
        invalidate()
        // Fires on every call, even when the entity is already selected or is null.
        callback?.onEntitySelected(entity)
    }

    fun deselectEntity() {
        if (selectedEntity != null) selectEntity(null)
    }

    fun unselectEntity() = deselectEntity()

    fun refresh() = invalidate()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Entities are painted after the children, so they cover them.
        for (entity in entities) entity.draw(canvas)
    }

    private fun entityAt(x: Float, y: Float): MotionEntity? =
        entities.lastOrNull { it.contains(x, y) }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isLocked) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                moved = false
                val touched = entityAt(event.x, event.y)
                // Touching empty space yields null and clears the selection.
                if (touched !== selectedEntity) selectEntity(touched)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                // Until the slop is passed, lastX/lastY stay at the DOWN point: with a slop of 8,
                // dx 5 is ignored, and a later dx of 10 moves the entity by the full 10.
                if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true
                    selectedEntity?.moveBy(dx, dy)
                    lastX = event.x
                    lastY = event.y
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                val entity = selectedEntity
                if (!moved && entity != null) callback?.onEntityTapped(entity)
                performClick()
                return true
            }
        }
        // CANCEL and other actions fall through here, so they leave the moved flag as it is.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}
