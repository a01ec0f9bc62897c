/*
 * Menu listener that opens a market report dialog for one item of a FeedAdapter.
 */
package app.marketplace

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.social.ReportDialogFragment
import com.galmerix.vukasocial.R
import androidx.appcompat.app.AppCompatActivity

class ReportMenuListener(
    val host: FeedAdapter,
    val target: MarketPlaceDataModel,
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item?.itemId) {
            R.id.report -> {
                // The adapter's context is cast to AppCompatActivity to reach its fragment
                // manager, so this fails for any other context type.
                ReportDialogFragment.newMarketInstance(target.url, target.type)
                    .show((host.context as AppCompatActivity).supportFragmentManager, "REPORT")
            }
        }
        return true
    }
}
