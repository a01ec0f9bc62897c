package app.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import app.image.ReactionTypes
import app.prefs.PrefsStore
import com.galmerix.vukasocial.R
import com.google.android.material.button.MaterialButton
import de.hdodenhof.circleimageview.CircleImageView
import util.view.ViewUtils
import com.androidnetworking.common.ANRequest
import com.androidnetworking.common.Priority
import com.androidnetworking.common.ResponseType
import com.androidnetworking.internal.ANRequestQueue
import com.bumptech.glide.Glide

/**
 * RecyclerView adapter for the friends list
 */
class FriendListAdapter(@JvmField val context: Context, val friendsList: MutableList<CommunityEntry>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var account: PrefsStore? = null

    override fun getItemCount() = friendsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FriendViewHolder
        val friend = friendsList[position]
        holder.setIsRecyclable(false)
        Glide.with(context)
            .load(account!!.baseUrl + friend.avatar)
            .placeholder(R.drawable.ic_account_circle_gray)
            .into(holder.avatar)
        holder.textViewName.text = friend.title
        holder.textViewPhoneNumber.text = context.getString(R.string.iam_using_galmerix)
        holder.layout.tag = position
        holder.layout.setOnClickListener(CommunityClickListener(this, friend))
        updateActionButton(holder, friend.count!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.friend_list, parent, false)
        account = PrefsStore(context)
        return FriendViewHolder(view)
    }

    inner class FriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textViewName: TextView = view.findViewById(ResourceIds.textViewName)
        var textViewPhoneNumber: TextView = view.findViewById(ResourceIds.userDetails)
        var avatar: CircleImageView = view.findViewById(ResourceIds.imageView)
        var layout: ConstraintLayout = view.findViewById(ResourceIds.friend_layout)
        var actionButton: MaterialButton = view.findViewById(ResourceIds.friend_button)
        var mProgressBar: ProgressBar = view.findViewById(ResourceIds.friend_progress_bar)
        val removebtn: MaterialButton = view.findViewById(ResourceIds.removebtn)
    }

    fun updateActionButton(holder: FriendViewHolder, type: Int) {
        holder.mProgressBar.visibility = View.GONE
        holder.actionButton.visibility = View.VISIBLE
        when (type) {
            0 -> {
                ViewUtils.hide(holder.removebtn)
                holder.actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.green_400)) // green
                holder.actionButton.text = context.getString(R.string.request)
                holder.actionButton.setOnClickListener(FriendActionListener(0, this, holder))
            }
            1 -> { // Withdraw
                ViewUtils.hide(holder.removebtn)
                holder.actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_200)) // blue
                holder.actionButton.text = context.getString(R.string.withdraw)
                holder.actionButton.setOnClickListener(FriendActionListener(1, this, holder))
            }
            2 -> {
                ViewUtils.hide(holder.removebtn)
                holder.actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.red_300)) // red
                holder.actionButton.text = context.getString(R.string.remove)
                holder.actionButton.setOnClickListener(FriendActionListener(2, this, holder))
            }
            3 -> {
                holder.actionButton.text = context.resources.getString(R.string.accept)
                ViewUtils.show(holder.removebtn)

                holder.removebtn.setOnClickListener(FriendActionListener(3, this, holder))
                holder.actionButton.setOnClickListener(FriendActionListener(4, this, holder))
            }
            else -> holder.actionButton.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun sendFriendAction(adapter: FriendListAdapter, holder: FriendViewHolder, action: Int) {
            // the row's position is kept in the layout tag
            val clickEntry = adapter.friendsList[holder.layout.tag as Int]
            holder.mProgressBar.visibility = View.VISIBLE
            holder.actionButton.visibility = View.GONE
            val url = adapter.account!!.baseUrl!! + "modifyFriend.py"
            val requestBuilder = ANRequest.GetRequestBuilder<ANRequest.GetRequestBuilder<*>>(url)
            requestBuilder.addQueryParameter(ReactionTypes.actionNames[action], clickEntry.userId)
            requestBuilder.addQueryParameter("token", adapter.account!!.token)
            requestBuilder.setPriority(Priority.HIGH)
            val request = ANRequest<ANRequest<*>>(requestBuilder)
            val callback = FriendRequestCallback(adapter, action, clickEntry, holder)
            request.mResponseType = ResponseType.JSON_ARRAY
            request.mJSONArrayRequestListener = callback
            ANRequestQueue.getInstance().addRequest(request)
        }
    }
}
