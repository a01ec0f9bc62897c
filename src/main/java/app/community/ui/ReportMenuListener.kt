/*
 * Opens the report dialog for a community post, passing its url and type, when the report item is
 * chosen. The host context must be an AppCompatActivity, and every click counts as handled.
 */
package app.community.ui

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import app.data.post.CommunityPost
import app.social.ReportDialogFragment
import com.galmerix.vukasocial.R

class ReportMenuListener(val host: ContentAdapter, val item: CommunityPost) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {

        when (menuItem.itemId) {
            R.id.report -> {
                ReportDialogFragment.newPostInstance(item.url, item.type).apply {
                    show((this@ReportMenuListener.host.context as AppCompatActivity).supportFragmentManager, "REPORT")
                }
            }
        }

        return true
    }
}
