/*
 * Click listener that does nothing for kinds 0 to 2, and the companion object keeps one shared
 * instance for each of those kinds.
 */
package app.community.ui

import android.view.View

class NoOpClickListener(private val kind: Int) : View.OnClickListener {

    companion object {
        val NOOP_FIRST = NoOpClickListener(0)
        val NOOP_SECOND = NoOpClickListener(1)
        val NOOP_THIRD = NoOpClickListener(2)
    }

    override fun onClick(v: View?) {
        // Any other kind throws NullPointerException on click.
        when (kind) {
            0 -> Unit
            1 -> Unit
            2 -> { // NO-OP
            }
            else -> throw NullPointerException()
        }
    }
}
