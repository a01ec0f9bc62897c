package app.community.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.data.ContentStore
import app.data.post.CommunityPost
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.ui.PublicWebOpenActivity
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity
import com.galmerix.vukasocial.ui.market.events.EventOpenActivity
import com.galmerix.vukasocial.ui.market.offer.MarketOpenActivity
import com.galmerix.vukasocial.ui.market.service.ServiceOpenActivity
import network.queue.HttpClient
import network.request.ApiRequest
import network.request.ResponseType

/**
 * Adapter over contentList. context and contentStore are typed nullable, but every click handler
 * dereferences them with !!, so both must still be set when a listener fires.
 */
class ContentAdapter:RecyclerView.Adapter<ElementHolder>{

    var contentList: MutableList<ContentItem>
    var contentStore: ContentStore?
    var type: String
    var context: Context?
    var listener: ContentAdapterCallback

    internal constructor(_context: Context, _list :MutableList<ContentItem>, _contentStore: ContentStore, listener:ContentAdapterCallback, type_: String ){
        context = _context
        type = type_
        contentList = _list
        contentStore = _contentStore
        this.listener = listener
    }

    /**
     * Commands 0 to 3 all report the same position to the callback. The one-argument constructor
     * uses command 0.
     */
    inner class PositionClickListener : View.OnClickListener {

        private var position = 0
        private var command = -1

        constructor(position_: Int) {
        position = position_
        this.command = 0
        }

        constructor(command_: Int, position_: Int) {
            position = position_
            this.command = command_
        }

        override fun onClick(p0: View?) {
            when (this.command) {
                0 -> {
                    listener.onPositionChanged(position)
                }
                1 -> {
                    listener.onPositionChanged(position)
                }
                2 -> {
                    listener.onPositionChanged(position)
                }
                3 -> {
                    listener.onPositionChanged(position)
                }
                else -> {
                    // A command outside 0 to 3 only fails when the view is clicked.
                    throw NullPointerException()
                }
            }
        }
    }


    /**
     * Holds no state, so one object serves every delete dialog. It needs the dialog passed in to
     * be non-null.
     */
    object DeleteCancelListener : DialogInterface.OnClickListener {
        override fun onClick(p0: DialogInterface?, p1: Int) {
            p0!!.cancel()
        }
    }

    /**
     * Nothing is deleted on this click. It only asks for confirmation, and the request is sent
     * from DeleteConfirmListener.
     */
    inner class DeleteClickListener : View.OnClickListener {

        private var feedItem: CommunityPost

        constructor(feedItem_: CommunityPost) {
            feedItem = feedItem_
        }

        /**
         * Fires only on the positive button. It reads feedItem from the enclosing listener and
         * contentStore from the adapter at click time, not when the dialog is built.
         */
        inner class DeleteConfirmListener : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {
                // Asks the server to delete the item, identified by its type and value
                val url: String = contentStore!!.baseUrl+"deleteContent.py?token=" + contentStore!!.token + "&" + feedItem.type + "=" + Uri.encode(feedItem.description)
                val gr = ApiRequest.GetRequest( url )
                val cr = ApiRequest(gr)
                val handler = DeleteItemListener(this@ContentAdapter, feedItem)
                cr.setResponseType(ResponseType.STRING)
                cr.setListener(handler)
                val ns = HttpClient.getInstance()
                // The send is handed to the shared HttpClient instance and the button handler
                // returns without waiting. The string response goes to DeleteItemListener.
                ns.send(cr)
            }
        }

        override fun onClick(p0: View?) {
            val builder = AlertDialog.Builder(context!!)
            builder.setTitle(context!!.getString(R.string.delete_this))
            builder.setMessage(context!!.getString(R.string.delete_ad_qstn))
            builder.setPositiveButton(context!!.getString(R.string.yes), DeleteConfirmListener())
            builder.setNegativeButton(context!!.getString(R.string.cancel), DeleteCancelListener)
            builder.show()
        }
    }

    /**
     * The command chooses the action for one item. 0, 7, 14 and 28 open the content menu with
     * false, and 6, 13, 27 and 31 open it with true. 1, 8, 15 and 29 open the report menu. 2, 9,
     * 16 and 30 share the item. 3, 5, 10 and 25 open a community by communityID, and 4, 11, 12, 24
     * and 26 open one by userID. 17 to 19 open communityUrl in PublicWebOpenActivity, and 20 to 22
     * open url in market, event or service screens.
     */
    inner class ShareMenuClickListener : View.OnClickListener {

        private var command = -1
        private var feedItem: CommunityPost? = null

        constructor(command_: Int, feedItem_: CommunityPost?) {
            this.command = command_
            feedItem = feedItem_
        }

        override fun onClick(p0: View?) {
            when (command) {
                0 -> {
                    // The clicked view is required here (p0!!). showReportMenu, by contrast,
                    // receives p0 as it comes.
                    showContentMenu(this@ContentAdapter, p0!!, feedItem!! , false)

                }
                1 -> {
                    showReportMenu( this@ContentAdapter, p0, feedItem!!)
                }
                2 -> {
                    // Any type other than exactly "audio" gets the video share text.
                    val sharedString: String = if (feedItem!!.type == "audio") {
                        context!!.getString(R.string.share_audio_text, contentStore!!.getEnvironmentName())
                    } else {
                        context!!.getString(R.string.share_video_text, contentStore!!.getEnvironmentName())
                    }
                    shareContent(this@ContentAdapter, feedItem!!, sharedString)
                }
                3 -> {
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
                    // Community screens opened by communityID carry communityName as the title.
                    // Those opened by userID carry name instead.
                    intent.putExtra("communityID", feedItem!!.communityId)
                    intent.putExtra("title", feedItem!!.communityName)
                    intent.putExtra("subcount", feedItem!!.subscribedCount)
                    context!!.startActivity(intent)
                }
                4 -> {
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
                    intent.putExtra("userID", feedItem!!.userId)
                    intent.putExtra("title", feedItem!!.name)
                    intent.putExtra("subcount", feedItem!!.subscribedCount)
                    context!!.startActivity(intent)
                }
                5 -> {
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
                    intent.putExtra("communityID", feedItem!!.communityId)
                    intent.putExtra("title", feedItem!!.communityName)
                    intent.putExtra("subcount", feedItem!!.subscribedCount)
                    context!!.startActivity(intent)
                }
                6 -> {
                    showContentMenu(this@ContentAdapter, p0!!, feedItem!! , true)
                }
                7 -> {
                    showContentMenu(this@ContentAdapter, p0!!, feedItem!! , false)
                }
                8 -> {
                    showReportMenu(  this@ContentAdapter, p0, feedItem!!)
                }
                9 -> {
                    val sharedString = context!!.getString(R.string.share_image_text, contentStore!!.getEnvironmentName())
                    shareContent(this@ContentAdapter, feedItem!!, sharedString )
                }
                10 -> {
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
                    intent.putExtra("communityID", feedItem!!.communityId)
                    intent.putExtra("title", feedItem!!.communityName)
                    intent.putExtra("subcount", feedItem!!.subscribedCount)
                    context!!.startActivity(intent)
                }
                11 -> {
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
                    intent.putExtra("userID", feedItem!!.userId)
                    intent.putExtra("title", feedItem!!.name)
                    intent.putExtra("subcount", feedItem!!.subscribedCount)
                    context!!.startActivity(intent)
                }
                12 -> {
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
                    intent.putExtra("userID", feedItem!!.userId)
                    intent.putExtra("title", feedItem!!.name)
                    intent.putExtra("subcount", feedItem!!.subscribedCount)
                    context!!.startActivity(intent)
                }
                13 -> {
                    showContentMenu(this@ContentAdapter, p0!!, feedItem!! , true)
                }
                14 -> {
                    showContentMenu(this@ContentAdapter, p0!!, feedItem!! , false)
                }
                15 -> {
                    showReportMenu( this@ContentAdapter, p0, feedItem!!)
                }
                16 -> {
                    val sharedString = context!!.getString(R.string.page_share_text, contentStore!!.getEnvironmentName())
                    shareContent(this@ContentAdapter, feedItem!!, sharedString )
                }
                17 -> {
                    val intent: Intent = Intent(context, PublicWebOpenActivity::class.java)
                    // communityUrl must be non-null, or the click throws before any screen opens.
                    intent.setData(Uri.parse(feedItem!!.communityUrl!!))
                    context!!.startActivity(intent)
                }
                18 -> {
                    val intent: Intent = Intent(context, PublicWebOpenActivity::class.java)
                    intent.setData(Uri.parse(feedItem!!.communityUrl!!))
                    context!!.startActivity(intent)
                }
                19 -> {
                    val intent: Intent = Intent(context, PublicWebOpenActivity::class.java)
                    intent.setData(Uri.parse(feedItem!!.communityUrl!!))
                    context!!.startActivity(intent)
                }
                20 -> {
                    val args = Bundle()
                    val i = Intent(context, MarketOpenActivity::class.java)
                    // The same bundle is used both as the intent extras and as the startActivity
                    // options argument.
                    args.putString("URL", feedItem!!.url)
                    i.putExtras(args)
                    context!!.startActivity(i, args)
                }
                21 -> {
                    val args = Bundle()
                    val i = Intent(context, EventOpenActivity::class.java)
                    args.putString("URL", feedItem!!.url)
                    i.putExtras(args)
                    context!!.startActivity(i, args)
                }
                22 -> {
                    val args = Bundle()
                    val i = Intent(context, ServiceOpenActivity::class.java)
                    args.putString("URL", feedItem!!.url)
                    i.putExtras(args)
                    context!!.startActivity(i, args)
                }
                23 -> {
                    // Opens the link in an external app
                    val intent: Intent = Intent(Intent.ACTION_VIEW)
                    // communityUrl must be non-null here as well. With no component set, the
                    // system picks the receiving app.
                    intent.setData(Uri.parse(feedItem!!.communityUrl!!))
                    context!!.startActivity(intent)
                }
                24 -> {
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
                    intent.putExtra("userID", feedItem!!.userId)
                    intent.putExtra("title", feedItem!!.name)
                    intent.putExtra("subcount", feedItem!!.subscribedCount)
                    context!!.startActivity(intent)
                }
                25 -> {
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
                    intent.putExtra("communityID", feedItem!!.communityId)
                    intent.putExtra("title", feedItem!!.communityName)
                    intent.putExtra("subcount", feedItem!!.subscribedCount)
                    context!!.startActivity(intent)
                }
                26 -> {
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
                    intent.putExtra("userID", feedItem!!.userId)
                    intent.putExtra("title", feedItem!!.name)
                    intent.putExtra("subcount", feedItem!!.subscribedCount)
                    context!!.startActivity(intent)
                }
                27 -> {
                    showContentMenu(this@ContentAdapter, p0!!, feedItem!! , true)
                }
                28 -> {
                    showContentMenu(this@ContentAdapter, p0!!, feedItem!! , false)
                }
                29 -> {
                    showReportMenu( this@ContentAdapter, p0, feedItem!!)
                }
                30 -> {
                    val sharedString = context!!.getString(R.string.post_share_text, contentStore!!.getEnvironmentName())
                    shareContent(this@ContentAdapter, feedItem!!, sharedString )
                }
                31 -> {
                    showContentMenu(this@ContentAdapter, p0!!, feedItem!! , true)

                }
                else -> {
                    // An unmapped command is accepted at construction and only throws when the
                    // view is clicked.
                    throw NullPointerException()
                }
            }
        }
    }


}
