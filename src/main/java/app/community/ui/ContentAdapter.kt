/*
 * Binds a list of community posts to rows of one shared layout and routes taps on a row to a
 * screen, a popup menu, a share sheet or a server request. onBindViewHolder classifies each post
 * with kindOf, turns that kind into a group index, and hands ShareMenuClickListener a numeric
 * command taken from per-group arrays; that listener's when block then decides the action. Likes
 * change the post object first and redraw the row, then call the server and either broadcast the
 * change or restore the old values. updateLikes applies such broadcasts to the posts that match.
 * context and contentStore must be set before any row is bound or tapped, since most paths unwrap
 * them with !!.
 */
package app.community.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import app.listeners.ActionListener
import app.listeners.Refreshable
import app.prefs.PrefsStore
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.bumptech.glide.Glide
import com.greenfrvr.hashtagview.HashtagView
import com.galmerix.vukasocial.ui.AlbumOpenActivity
import com.galmerix.vukasocial.ui.NotesOpenActivity
import com.galmerix.vukasocial.ui.VideoAudioOpenActivity
import util.view.ViewUtils
import app.data.ContentStore
import app.data.post.CommunityPost
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.ui.PublicWebOpenActivity
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity
import com.galmerix.vukasocial.ui.market.events.EventOpenActivity
import com.galmerix.vukasocial.ui.market.offer.MarketOpenActivity
import com.galmerix.vukasocial.ui.market.service.ServiceOpenActivity
import com.androidnetworking.AndroidNetworking

/**
 * Adapter whose view type is the post kind (IMAGE, WEB, VIDEO, NOTE). All kinds inflate the same
 * layout and differ only in holder class and in which commands their rows use.
 */
class ContentAdapter:RecyclerView.Adapter<ElementHolder>{

    /**
     * The rows' backing list, read directly by getItemCount, binding and updateLikes; a caller
     * that changes it outside setItems must notify the adapter itself.
     */
    @JvmField
    var contentList: MutableList<ContentItem>
    /**
     * Supplies baseUrl, token, serverIp and the environment name used in request URLs, share links
     * and share text; it is unwrapped with !! wherever it is used.
     */
    var contentStore: ContentStore?
    var type: String
    /**
     * Nullable, yet the bind, dialog, menu, share and navigation paths unwrap it with !!, so it
     * has to stay non-null while rows are shown.
     */
    @JvmField
    var context: Context?
    var listener: ContentAdapterCallback

    /**
     * Stores the arguments as they are; the secondary constructor below derives each of them from
     * a host.
     */
    internal constructor(_context: Context, _list :MutableList<ContentItem>, _contentStore: ContentStore, listener:ContentAdapterCallback, type_: String ){
        context = _context
        type = type_
        contentList = _list
        contentStore = _contentStore
        this.listener = listener
    }

    /**
     * Reports a row's position to listener. The position is fixed when the row is bound, so it
     * names the right item only until the row is rebound.
     */
    inner class PositionClickListener : View.OnClickListener {

        private var position = 0
        private var command = -1

        /**
         * The one-argument form uses command 0.
         */
        constructor(position_: Int) {
        position = position_
        this.command = 0
        }

        constructor(command_: Int, position_: Int) {
            position = position_
            this.command = command_
        }

        override fun onClick(p0: View?) {
            // Commands 0 to 3 all do the same thing, calling onPositionChanged; any other command
            // throws NullPointerException on the tap.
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
                    throw NullPointerException()
                }
            }
        }
    }


    /**
     * One shared dialog listener that only cancels the dialog it belongs to; p0 must be non-null.
     */
    object DeleteCancelListener : DialogInterface.OnClickListener {
        override fun onClick(p0: DialogInterface?, p1: Int) {
            p0!!.cancel()
        }
    }

    /**
     * Asks for confirmation before deleting the post it was built with; onBindViewHolder uses it
     * for the owner's ad posts.
     */
    inner class DeleteClickListener : View.OnClickListener {

        private var feedItem: CommunityPost

        constructor(feedItem_: CommunityPost) {
            feedItem = feedItem_
        }

        /**
         * Positive-button handler: it fires one GET and leaves the outcome to DeleteItemListener,
         * which receives the adapter and the post.
         */
        inner class DeleteConfirmListener : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {
                // Asks the server to delete the item, identified by its type and value
                val url: String = contentStore!!.baseUrl+"deleteContent.py?token=" + contentStore!!.token + "&" + feedItem.type + "=" + Uri.encode(feedItem.url)
                // The post type is the query key, so type "image" with url "./a b" ends the URL
                // with "&image=.%2Fa%20b".
                val cr = AndroidNetworking.get( url ).build()
                val handler = DeleteItemListener(this@ContentAdapter, feedItem)
                cr.getAsString(handler)
            }
        }

        /**
         * The dialog is built fresh on each tap, with its title, message and button labels taken
         * from string resources.
         */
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
     * Runs one of 32 actions chosen by command. onBindViewHolder takes the command from arrays
     * indexed by row group (VIDEO 0, IMAGE 1, WEB 2, NOTE 3): owner menu 0/7/14/28 outside a
     * community and 6/13/31/27 inside one, report 1/8/15/29, share 2/9/16/30, community page
     * 3/10/5/25, user page 4/11/12/24. Commands 20, 21 and 22 open the market, event and service
     * screens, and 17 opens a link in PublicWebOpenActivity.
     */
    inner class ShareMenuClickListener : View.OnClickListener {

        private var command = -1
        /**
         * Nullable, but every command unwraps it with !!, so it must be given.
         */
        private var feedItem: CommunityPost? = null

        constructor(command_: Int, feedItem_: CommunityPost?) {
            this.command = command_
            feedItem = feedItem_
        }

        override fun onClick(p0: View?) {
            // Any command outside 0 to 31 throws NullPointerException when tapped.
            when (command) {
                0 -> {
                    // The boolean decides whether the owner's menu shows its hide item. Commands
                    // 6, 13, 27 and 31 pass true; 0, 7, 14 and 28 pass false.
                    showContentMenu(this@ContentAdapter, p0!!, feedItem!! , false)

                }
                1 -> {
                    showReportMenu( this@ContentAdapter, p0, feedItem!!)
                }
                2 -> {
                    // Only this video-group share tells audio from video; any type other than
                    // "audio" gets the video text.
                    val sharedString: String = if (feedItem!!.type == "audio") {
                        context!!.getString(R.string.share_audio_text, contentStore!!.getEnvironmentName())
                    } else {
                        context!!.getString(R.string.share_video_text, contentStore!!.getEnvironmentName())
                    }
                    shareContent(this@ContentAdapter, feedItem!!, sharedString)
                }
                3 -> {
                    // Community page, keyed by communityID. The user-page commands (4, 11, 12, 24,
                    // 26) open the same activity keyed by userID instead, with the user's name as
                    // the title.
                    val intent: Intent = Intent(context, CommunityOpenActivity::class.java)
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
                    // Commands 17, 18 and 19 behave alike; communityUrl must be non-null or the
                    // tap throws.
                    val intent: Intent = Intent(context, PublicWebOpenActivity::class.java)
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
                    args.putString("URL", feedItem!!.url)
                    i.putExtras(args)
                    // The URL travels in the intent's extras; the same bundle is also passed as
                    // the startActivity options argument.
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
                    // Unlike 17 to 19, this lets the system pick the app; communityUrl must again
                    // be non-null.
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
                    throw NullPointerException()
                }
            }
        }
    }

    /** The signed-in user's prefs; the same store as contentStore. */
    @JvmField
    var session: PrefsStore? = null

    /** Reloads the host's list after a post is removed; the host itself where it can reload. */
    @JvmField
    var refresher: Refreshable = Refreshable { notifyDataSetChanged() }

    /** True on a community's own page, where the rows don't name the community again. */
    var inCommunity: Boolean = false

    /**
     * The adapter of a host screen (a feed fragment or the community page) that hears the row's
     * comment clicks and the comment sheet's actions.
     */
    constructor(list: MutableList<CommunityPost>, host: ActionListener, inCommunity: Boolean) :
            this(hostContext(host), list, PrefsStore(hostContext(host)), host, if (inCommunity) "community" else "feed") {
        // The host supplies the context (directly, or through its Fragment), the listener and
        // possibly the refresher. type becomes "community" or "feed" according to inCommunity, and
        // session points at the store the primary constructor received.
        this.inCommunity = inCommunity
        this.session = contentStore
        // Hosts that aren't Refreshable keep the default refresher, which only redraws the current
        // list.
        if (host is Refreshable) {
            this.refresher = host
        }
    }

    /** Shows the given list (the host's own list, refilled) from the top. */
    fun setItems(list: MutableList<CommunityPost>) {
        // The reference is replaced only when it differs, and the redraw happens either way, so a
        // host that refills its own list in place still gets a full redraw.
        if (list !== contentList) {
            contentList = list
        }
        notifyDataSetChanged()
    }

    /**
     * Both aliases do exactly what setItems does.
     */
    fun setContentList(list: MutableList<CommunityPost>) = setItems(list)

    fun updateList(list: MutableList<CommunityPost>) = setItems(list)

    /** A reaction made on another screen (broadcast "com.galmerix.broadcast.likes"). */
    fun updateLikes(url: String?, liked: String?, likes: String?, reaction: Int, update: Boolean) {
        // Every post with the given url is updated, so duplicates of one post in the list stay in
        // step.
        for (i in contentList.indices) {
            val post = contentList[i]
            if (post.url == url) {
                // A liked value of "true" stores the reaction number as text, so "true" with
                // reaction 2 leaves liked as "2"; other values, such as "false", are stored as
                // sent.
                if (liked != null) post.liked = if (liked == "true") reaction.toString() else liked
                if (likes != null) post.likes = likes
                // Negative reactions, such as the -1 of an unlike, are kept as 0.
                post.reaction = if (reaction < 0) 0 else reaction
                // With update false the fields change, but the row shows them only when it is next
                // bound.
                if (update) notifyItemChanged(i)
            }
        }
    }

    override fun getItemCount(): Int = contentList.size

    /**
     * Unknown or null types fall to WEB, so every position gets one of the four kinds.
     */
    override fun getItemViewType(position: Int): Int = kindOf(contentList[position].type)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElementHolder {
        // The same layout serves every view type, and ElementHolder finds all of its views in it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.content_post_item, parent, false)
        val holder = when (viewType) {
            IMAGE -> ImagePostHolder(view)
            VIDEO -> VideoPostHolder(view)
            NOTE -> NotePostHolder(view)
            else -> WebPostHolder(view)
        }
        // The tag listener is attached once per holder rather than on each bind, so a recycled row
        // keeps a single tag listener.
        holder.tags.addOnTagClickListener(TagBroadcastListener(0, this))
        return holder
    }

    /**
     * Resets every view a row can show, including visibility and click listeners, because a
     * recycled holder still carries the previous post's state.
     */
    override fun onBindViewHolder(holder: ElementHolder, position: Int) {
        val post = contentList[position]
        val ctx = context!!
        val baseUrl = contentStore!!.baseUrl
        val kind = kindOf(post.type)
        // The commands of ShareMenuClickListener are grouped by kind of row (see its comment).
        val menu = intArrayOf(if (post.communityId.isNullOrEmpty()) 0 else 6, if (post.communityId.isNullOrEmpty()) 7 else 13, if (post.communityId.isNullOrEmpty()) 14 else 31, if (post.communityId.isNullOrEmpty()) 28 else 27)
        // Each array lists the command for VIDEO, IMAGE, WEB and NOTE rows, in that order, and is
        // read with group below.
        val report = intArrayOf(1, 8, 15, 29)
        val share = intArrayOf(2, 9, 16, 30)
        val community = intArrayOf(3, 10, 5, 25)
        val user = intArrayOf(4, 11, 12, 24)
        // Example: a note post in a community gives group 3, so its owner menu is command 27,
        // report 29, share 30, community 25 and user 24.
        val group = when (kind) { VIDEO -> 0; IMAGE -> 1; WEB -> 2; else -> 3 }

        holder.userName.text = post.name
        holder.time.text = post.postTime
        holder.description.text = post.description
        holder.description.visibility = if (post.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.userName.setOnClickListener(ShareMenuClickListener(user[group], post))
        holder.avatar.setOnClickListener(ShareMenuClickListener(user[group], post))
        // Avatar and thumbnail paths are appended to baseUrl, so they are stored relative to the
        // server.
        Glide.with(ctx).load(baseUrl + post.avatar).placeholder(R.drawable.ic_account_circle_gray).into(holder.avatar)
        // The community link appears only outside a community page and only when the post names a
        // community; otherwise it is hidden, so a recycled row does not keep an old one.
        if (!inCommunity && !post.communityName.isNullOrEmpty()) {
            holder.community.text = post.communityName
            holder.community.visibility = View.VISIBLE
            holder.community.setOnClickListener(ShareMenuClickListener(community[group], post))
        } else {
            holder.community.visibility = View.GONE
        }
        holder.verified.visibility = if (post.verified) View.VISIBLE else View.GONE
        // A post shows as promoted if either flag says so; isAd is compared with the text "true".
        holder.promoted.visibility = if (post.isPromoted || post.isAd == "true") View.VISIBLE else View.GONE
        holder.views.text = post.views
        holder.commentCount.text = post.commentCount.toString()
        showLike(post, holder.postLikeIcon, holder.postLikeCount)

        // Notes never show a thumbnail, even when one is set.
        if (kind == NOTE || post.imageThumbnail.isNullOrEmpty()) {
            holder.thumbnail.visibility = View.GONE
        } else {
            holder.thumbnail.visibility = View.VISIBLE
            Glide.with(ctx).load(baseUrl + post.imageThumbnail).placeholder(R.drawable.ic_image_placeholder).into(holder.thumbnail)
        }
        // The first match wins. WEB posts of type marketoffers, event or service open their own
        // screens, links with a communityUrl open that URL in-app, other WEB posts go to
        // WebOpenClickListener, and every other kind goes to openPost.
        val open: View.OnClickListener = when {
            kind == WEB && post.type == "marketoffers" -> ShareMenuClickListener(20, post)
            kind == WEB && post.type == "event" -> ShareMenuClickListener(21, post)
            kind == WEB && post.type == "service" -> ShareMenuClickListener(22, post)
            kind == WEB && post.type == "link" && !post.communityUrl.isNullOrEmpty() -> ShareMenuClickListener(17, post)
            kind == WEB -> WebOpenClickListener(0, position, this, post, baseUrl)
            else -> View.OnClickListener { openPost(ctx, post) }
        }
        holder.thumbnail.setOnClickListener(open)
        holder.description.setOnClickListener(open)

        // Tags: "#news", ":#en" a language, ";#Gaborone" a place; a tap asks the feeds to filter by it.
        val tags: List<Any> = post.tags.orEmpty().split("#").filter { it.isNotEmpty() && it != ":" && it != ";" }
            .map { if (it.endsWith(":") || it.endsWith(";")) it else "#$it" }
        // The parsing above, traced: "#news#sport" gives "#news" and "#sport"; ":#en" gives only
        // "#en", since the lone ":" is dropped; "#news:#en" gives "news:" (kept without a #) and
        // "#en".
        holder.tags.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        holder.tags.setData(tags, TagSpanFactory<Any>(0, this))

        // Both like listeners receive the kind, the post and the holder.
        holder.postLikeIcon.setOnClickListener(LikeClickListener(kind, this, post, holder))
        holder.postLikeIcon.setOnLongClickListener(LikeLongClickListener(kind, this, post, holder))
        // Comment taps only report the position to listener, through command 0.
        holder.comment.setOnClickListener(PositionClickListener(position))
        holder.share.setOnClickListener(ShareMenuClickListener(share[group], post))
        // Ownership is decided by comparing the post's userId with the session's userId.
        val own = post.userId == session?.userId
        holder.more.setOnClickListener(
            when {
                // The owner of an ad gets a delete confirmation, the owner of any other post gets
                // the owner menu, and everyone else gets the report menu.
                own && post.isAd == "true" -> DeleteClickListener(post)
                own -> ShareMenuClickListener(menu[group], post)
                else -> ShareMenuClickListener(report[group], post)
            }
        )
    }

    /** The screen that shows a whole post of this kind. */
    private fun openPost(ctx: Context, post: CommunityPost) {
        // onBindViewHolder sends only IMAGE, VIDEO and NOTE posts here, because each WEB post gets
        // another listener first; VIDEO and any other kind open VideoAudioOpenActivity.
        val screen: Class<*> = when (kindOf(post.type)) {
            IMAGE -> AlbumOpenActivity::class.java
            NOTE -> NotesOpenActivity::class.java
            else -> VideoAudioOpenActivity::class.java
        }
        // The post's url travels as the "URL" extra.
        val args = Bundle()
        args.putString("URL", post.url)
        ctx.startActivity(Intent(ctx, screen).putExtras(args))
    }

    /**
     * The four holder classes add nothing to ElementHolder; onCreateViewHolder picks one of them
     * per view type.
     */
    class ImagePostHolder(view: View) : ElementHolder(view)

    class WebPostHolder(view: View) : ElementHolder(view)

    class VideoPostHolder(view: View) : ElementHolder(view)

    class NotePostHolder(view: View) : ElementHolder(view)

    /**
     * The four kinds double as view types. onBindViewHolder maps them to group indexes in a
     * different order (VIDEO 0, IMAGE 1, WEB 2, NOTE 3).
     */
    companion object {
        const val IMAGE = 0
        const val WEB = 1
        const val VIDEO = 2
        const val NOTE = 3

        /** The kind of row (and of LikeClickListener) for a post type. */
        @JvmStatic
        fun kindOf(type: String?): Int = when (type) {
            "image" -> IMAGE
            "video", "audio" -> VIDEO
            "note" -> NOTE
            else -> WEB
        }

        /**
         * A host that is neither a Context nor a Fragment fails the cast, and a Fragment host must
         * be attached or requireContext throws.
         */
        private fun hostContext(host: ActionListener): Context =
            host as? Context ?: (host as Fragment).requireContext()

        private fun showLike(post: CommunityPost, icon: ImageView, count: TextView) {
            // Only the exact text "false" means not liked; a reaction number such as "0", or any
            // other value, shows the liked icon.
            icon.setImageResource(if (post.liked == "false") R.drawable.ic_like_off else R.drawable.ic_like_on)
            icon.isSelected = post.liked != "false"
            count.text = post.likes
        }

        /**
         * Likes a post that isn't liked yet (reaction 0) or takes the reaction back (-1); the row
         * shows it at once and goes back if the server doesn't take it.
         */
        @JvmStatic
        fun sendLikeReaction(adapter: ContentAdapter, post: CommunityPost, icon: ImageView, count: TextView) {
            val ctx = adapter.context!!
            val store = adapter.contentStore!!
            // Saved so that onError can put the row back exactly as it was.
            val oldLiked = post.liked
            val oldLikes = post.likes
            val oldReaction = post.reaction
            // A likes text that isn't a number counts as 0.
            val likes = post.likes.toIntOrNull() ?: 0
            // Trace: liked "false" with likes "5" sends reaction 0 and shows liked "0", likes "6".
            // Liked "2" with likes "6" sends -1 and shows "false", "5". The count never drops
            // below 0.
            val reaction = if (post.liked == "false") 0 else -1
            if (reaction == -1) {
                post.liked = "false"
                post.likes = maxOf(likes - 1, 0).toString()
            } else {
                post.liked = reaction.toString()
                post.likes = (likes + 1).toString()
            }
            // The post keeps 0 as its reaction in both cases.
            post.reaction = maxOf(reaction, 0)
            showLike(post, icon, count)
            AndroidNetworking.get(store.baseUrl + "v2_like.py")
                .addQueryParameter("url", post.url)
                .addQueryParameter("token", store.token)
                .addQueryParameter("reactionID", reaction.toString())
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        val intent = Intent("com.galmerix.broadcast.likes")
                        intent.putExtra("url", post.url)
                        // The broadcast sends "true" for a like, which updateLikes turns into the
                        // reaction number, matching what this method stored. With update false,
                        // other adapters' rows redraw only when they are next bound.
                        intent.putExtra("liked", if (reaction == -1) "false" else "true")
                        intent.putExtra("likes", post.likes)
                        intent.putExtra("reaction", reaction)
                        intent.putExtra("update", false)
                        ctx.sendBroadcast(intent)
                    }

                    // Restores the three fields, redraws the same icon and count views that were
                    // passed in, then shows a message.
                    override fun onError(anError: ANError?) {
                        post.liked = oldLiked
                        post.likes = oldLikes
                        post.reaction = oldReaction
                        showLike(post, icon, count)
                        ViewUtils.showMessage(ctx, ctx.getString(R.string.something_went_wrong_msg))
                    }
                })
        }

        /** The owner's menu of a post: delete, edit, promote, and its visibility in a community. */
        @JvmStatic
        fun showContentMenu(adapter: ContentAdapter, view: View, post: CommunityPost, inCommunity: Boolean) {
            // Each call builds a new popup anchored to the tapped view, and PostMenuListener
            // handles its items.
            val popup = PopupMenu(adapter.context!!, view)
            popup.menuInflater.inflate(R.menu.content_popup, popup.menu)
            // The hide item appears only when the caller passes inCommunity as true.
            popup.menu.findItem(R.id.hide).isVisible = inCommunity
            popup.setOnMenuItemClickListener(PostMenuListener(adapter, post))
            popup.show()
        }

        /** Anyone else's post: report it. */
        @JvmStatic
        fun showReportMenu(adapter: ContentAdapter, view: View?, post: CommunityPost) {
            // A null view is replaced by a fresh, unattached View as the anchor.
            val popup = PopupMenu(adapter.context!!, view ?: View(adapter.context))
            popup.menuInflater.inflate(R.menu.report_menu, popup.menu)
            // The save item of the shared report menu is always hidden here.
            popup.menu.findItem(R.id.save).isVisible = false
            popup.setOnMenuItemClickListener(ReportMenuListener(adapter, post))
            popup.show()
        }

        /** Shares the post's link with the given text, through the app the user picks. */
        @JvmStatic
        fun shareContent(adapter: ContentAdapter, post: CommunityPost, text: String) {
            val ctx = adapter.context!!
            val link = "https://" + adapter.contentStore!!.serverIp + "/" + post.url.replace("./", "")
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, text)
            intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + link)
            // The text goes into both the subject and the body, and the body adds the link on its
            // own line.
            ctx.startActivity(Intent.createChooser(intent, "Share using"))
        }
    }
}

/** A post row: the views every kind of post shows. */
abstract class ElementHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Views are looked up once, when the holder is created; every subclass relies on
     * content_post_item having all of these ids.
     */
    val avatar: ImageView = view.findViewById(R.id.postedUserAvatar)
    val userName: TextView = view.findViewById(R.id.postedUserName)
    val time: TextView = view.findViewById(R.id.postedTime)
    val community: TextView = view.findViewById(R.id.postedCommunity)
    val verified: View = view.findViewById(R.id.isVerified)
    val promoted: View = view.findViewById(R.id.promoted)
    val description: TextView = view.findViewById(R.id.postDesc)
    val thumbnail: ImageView = view.findViewById(R.id.postThumbnail)
    val postLikeIcon: ImageView = view.findViewById(R.id.postLikeIcon)
    val postLikeCount: TextView = view.findViewById(R.id.postLikeCount)
    val comment: View = view.findViewById(R.id.postComment)
    val commentCount: TextView = view.findViewById(R.id.postCommentCount)
    val share: View = view.findViewById(R.id.postShare)
    val views: TextView = view.findViewById(R.id.postViews)
    val more: View = view.findViewById(R.id.moreOptionsBtn)
    val tags: HashtagView = view.findViewById(R.id.postTags)
}
