package app.community

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.galmerix.vukasocial.R

class FriendActionListener(private val action: Int, private val adapter: FriendListAdapter, private val holder: FriendListAdapter.FriendViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> FriendListAdapter.sendFriendAction(adapter, holder, 0)
            1 -> FriendListAdapter.sendFriendAction(adapter, holder, 1)
            2 -> {
                val builder = AlertDialog.Builder(adapter.context)
                builder.setTitle(adapter.context.getString(R.string.remove_friend))
                builder.setMessage(adapter.context.getString(R.string.remive_frnd_qstn))
                builder.setPositiveButton(adapter.context.getString(R.string.yes), ConfirmDialogListener(adapter, holder))
                builder.setNegativeButton(adapter.context.getString(R.string.no), DismissDialogListener())
                val alertDialog = builder.create()
                alertDialog.show()
            }
            3 -> FriendListAdapter.sendFriendAction(adapter, holder, 6) // decline friend request

            4 -> FriendListAdapter.sendFriendAction(adapter, holder, 3) // accept friend request
        }
    }
}
