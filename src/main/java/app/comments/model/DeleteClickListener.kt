/*
 * Reports the clicked view's tag, which must be an Int, as the selected index.
 */
package app.comments.model

import android.view.View

class DeleteClickListener(private val adapter: ContentsAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.listener.onIndexSelected(v.tag as Int)
    }
}
