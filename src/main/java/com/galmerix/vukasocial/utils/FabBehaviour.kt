/*
 * Slides a floating action button out of view while nested content scrolls down, and back in when
 * it scrolls up, through CoordinatorLayout's nested-scroll callbacks.
 */
package com.galmerix.vukasocial.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The Context and AttributeSet constructor lets CoordinatorLayout create this behaviour from a
 * layout_behavior XML attribute.
 */
class FabBehaviour(context: Context, attrs: AttributeSet) :
    FloatingActionButton.Behavior(){


    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, directTargetChild: View, target: View, axes: Int): Boolean {

        return axes == View.SCROLL_AXIS_VERTICAL

    }


    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        val fab = child
        if (dyConsumed > 0) {
            val params = fab.layoutParams as CoordinatorLayout.LayoutParams
            val bottomMargin = params.bottomMargin
            // Moving by the height plus the bottom margin places the button just past the bottom
            // edge; for example, 56 px high with a 16 px margin gives 72 px.
            val fabBottomMargin = fab.height + bottomMargin
            fab.animate().translationY(fabBottomMargin.toFloat()).setInterpolator(LinearInterpolator()).start()
        } else if (dyConsumed < 0) {
            fab.visibility = View.VISIBLE
            fab.animate().translationY(0f).setInterpolator(LinearInterpolator()).start()
        }
    }



}
