/*
 * Displays an album opened either from a link in the intent data or from a "URL" extra. onCreate
 * derives the album path and the getAlbum.py request URL, loadImages fills the image pager and
 * poster header, and loadRecycler wires the comment box, reaction button and share button before
 * starting loadComments and loadAlbumDetails side by side. loadAlbumDetails fills the shared
 * counters and the liked flag that updateReaction and loadComments later read. onEdit and onReport
 * set commentMode, replayingTo and commentID, which postComment then reads. Requests that act as
 * the user add the stored token, and every network error callback here does nothing.
 */
package com.galmerix.vukasocial.ui

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActionListener
import app.social.AlbumCommentCallback
import app.social.AlbumCommentWatcher
import app.social.AlbumLongClickListener
import app.social.ReplyStatusCallback
import app.social.ReportDialogFragment
import app.notifications.ReactionCountDialog
import app.comments.model.CommentAdapter
import app.comments.model.ImagePagerAdapter
import app.model.MenuItem2
import app.data.post.StringPair
import app.image.ReactionTypes
import app.prefs.PrefsStore
import unnamed.AlbumShareClickListener
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONArrayRequestListener
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.amrdeveloper.reactbutton.ReactButton
import com.bumptech.glide.Glide
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.utils.AppBaseActivity
import com.galmerix.vukasocial.utils.widget.CustomViewPager
import com.google.android.material.tabs.TabLayout
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import util.view.ViewUtils as UiUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows the images of an album together with its comments and reactions.
 */

class AlbumOpenActivity : AppBaseActivity(), ActionListener {

    /**
     * Shown by loadAlbumDetails only; nothing else in this class changes it.
     */
    var viewCount: Int? = 0
    /**
     * Set from the details response, then changed locally by updateReaction each time the user
     * reacts, without another server read.
     */
    var likeCount: Int? = 0
    /**
     * Set by loadAlbumDetails; loadComments also shows it, so the comment label reflects whatever
     * value is here when the comments response arrives, not the number of comments parsed.
     */
    var commentCount: Int? = 0
    // 1 = replying to a comment, 2 = editing a comment
    @JvmField
    var commentMode: Int? = 0
    /**
     * Holds the server's "liked" string; updateReaction only adds one to likeCount while this is
     * "false", so switching from one reaction type to another keeps the count.
     */
    var liked = "false"
    /**
     * Sent as url to the like request, carried in the likes broadcast, and turned into the share
     * link; onCreate sets it to the same value as albumPath.
     */
    var albumUrl = ""
    /**
     * The full getAlbum.py request; downloadImages sends it again to list the album's files.
     */
    var albumRequestUrl = ""
    /**
     * Relative album path: appended after serverUrl to build image URLs, and sent as url to the
     * comment, delete and details requests.
     */
    @JvmField
    var albumPath = ""
    lateinit var pref: PrefsStore
    /**
     * Absolute image URLs handed to the pager; a new list is made for each album object in the
     * response.
     */
    var imagesURLs = ArrayList<String>()
    lateinit var commenttsAdapter: CommentAdapter
    /**
     * Backing list shared with commenttsAdapter; it is cleared and filled in place and the adapter
     * notified, so the adapter keeps seeing the same list.
     */
    lateinit var commentsArry: ArrayList<MenuItem2>
    lateinit var replayingTo: String
    /**
     * Set by onEdit and onReport; postComment sends it as parentID in mode 1 and as edit in mode
     * 2, and onDelete takes its own id parameter instead.
     */
    lateinit var commentID: String
    /**
     * Base URL cached in onCreate, put in front of image file paths and avatar paths.
     */
    var serverUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_open)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        pref = PrefsStore(this)
        commentsArry = ArrayList()
        commenttsAdapter = CommentAdapter(commentsArry, false, this@AlbumOpenActivity)
        val intent = intent
        val data = intent.data
        val extras = intent.extras

        // Marks that the link branch has handled the launch, either by loading the album or by
        // finishing, so the extras branch below is skipped.
        var valuesRetrieved = false

        if (data != null) {
            val link = data.toString()

            // Only links containing this image path are handled here; any other link, or no data,
            // falls through to the extras branch.
            if (link.contains("albums.example/images/")) {
                try {
                    val url = URL(data.toString())
                    serverUrl = pref.getBaseUrl()!!

                    // The path is made relative with a leading ".": a link path of /images/a/
                    // gives albumPath "./images/a/" and the request
                    // <base>getAlbum.py?albumID=./images/a/&fidelity=<fidelity>.
                    albumPath = ".${url.path}"
                    albumUrl = albumPath
                    albumRequestUrl = serverUrl + "getAlbum.py?albumID=.${url.path}&fidelity=${pref.getFidelity()}"

                    loadImages(albumRequestUrl, albumPath)
                    valuesRetrieved = true

                } catch (e: MalformedURLException) {
                    // On a malformed link the screen reports the error and finishes, and
                    // valuesRetrieved is still set so the extras branch is not reached.
                    UiUtils.showToast(this, getString(R.string.something_went_wrong_msg))
                    finish()
                    valuesRetrieved = true
                }

                // Both outcomes of the link branch return here, before the extras are read.
                if (valuesRetrieved) {
                    loadRecycler()
                    return
                }
            }

        }

        // Extras branch: a missing bundle or "URL" extra throws here; the extra is used unchanged
        // as both albumUrl and albumPath, so it must already be the relative path the server
        // expects.
        val albumPath1 = extras!!.getString("URL")

        serverUrl = pref.getBaseUrl()!!
        albumUrl = extras.getString("URL")!!
        albumPath = albumPath1!!
        albumRequestUrl = serverUrl + "getAlbum.py?albumID=$albumPath1&fidelity=${pref.getFidelity()}"

        loadImages(albumRequestUrl, albumPath)

        loadRecycler()
    }

    /**
     * Attaches the adapter and all listeners, then starts the comments and details requests
     * without waiting for either, so their responses can arrive in any order.
     */
    private fun loadRecycler() {

        findViewById<RecyclerView>(R.id.viewComments).adapter = commenttsAdapter

        findViewById<EditText>(R.id.commentEditText).addTextChangedListener(AlbumCommentWatcher(this))

        // One listener class serves three controls, told apart by the integer: 0 for the post
        // button, 1 for the reaction click, 2 for the share button.
        findViewById<Button>(R.id.commentsPostBtn).setOnClickListener(AlbumShareClickListener(0, this))

        // Offers the first six entries of ReactionTypes.reactions; updateReaction sends a
        // reaction's position in that same list as its ID.
        findViewById<ReactButton>(R.id.btnReaction).setReactions(
            arrayOf(
                ReactionTypes.reactions[0],
                ReactionTypes.reactions[1],
                ReactionTypes.reactions[2],
                ReactionTypes.reactions[3],
                ReactionTypes.reactions[4],
                ReactionTypes.reactions[5]
            )
        )
        findViewById<ReactButton>(R.id.btnReaction).setReactClickListener(
            AlbumShareClickListener(
                1,
                this@AlbumOpenActivity
            )
        )

        findViewById<ReactButton>(R.id.btnReaction).setReactDismissListener(
            AlbumLongClickListener(
                this@AlbumOpenActivity
            )
        )

        findViewById<ImageButton>(R.id.btnShare).setOnClickListener(AlbumShareClickListener(2, this))

        loadComments(albumPath)

        loadAlbumDetails(albumPath)
    }

    /**
     * Shows the progress bar and hides the post button, then sends the box text to
     * createComment.py with the album path and token; the reply goes to AlbumCommentCallback, and
     * nothing in this method restores the button.
     */
    fun postComment() {
        UiUtils.show(findViewById<ProgressBar>(R.id.commentingProgress))
        UiUtils.hide(findViewById<Button>(R.id.commentsPostBtn))

        val getRequest = AndroidNetworking.get(pref.getBaseUrl() + "createComment.py")
        getRequest.addQueryParameter("url", albumPath)
        getRequest.addQueryParameter("token", pref.getToken())

        // Mode 1 posts a reply, mode 2 an edit; any other value, including 0 or null, posts a new
        // top-level comment. commentMode is not reset here.
        when (commentMode) {
            1 -> {
                val commentText = findViewById<EditText>(R.id.commentEditText).text.toString()
                // Every occurrence of the prefix is removed: with replayingTo "@ana " and box text
                // "@ana thanks", the comment sent is "thanks".
                getRequest.addQueryParameter("comment", commentText.replace(replayingTo, ""))
                getRequest.addQueryParameter("parentID", commentID)
            }
            2 -> {
                getRequest.addQueryParameter("edit", commentID)
                getRequest.addQueryParameter("comment", findViewById<EditText>(R.id.commentEditText).text.toString())
            }
            else -> {
                getRequest.addQueryParameter("comment", findViewById<EditText>(R.id.commentEditText).text.toString())
            }
        }
        getRequest.setPriority(Priority.HIGH)

        val apiRequest = getRequest.build()

        apiRequest.getAsJSONObject(AlbumCommentCallback(this))
    }

    /**
     * Reads the reaction now shown on the button, adjusts likeCount and the reactions label,
     * broadcasts the change, then reports the reaction index to v2_like.py.
     */
    fun updateReaction() {
        val intent = Intent("com.example.broadcast.likes")
        intent.putExtra("url", albumUrl)
        // indexOf gives -1 when the button's current reaction is not one of
        // ReactionTypes.reactions; that case is handled as removing the reaction.
        val reactionIndex =
            ReactionTypes.reactions.indexOf(findViewById<ReactButton>(R.id.btnReaction).currentReaction)

        // Removal: with likeCount 5 the new count is 4 and liked becomes "false"; a null likeCount
        // turns into the text "null", fails to parse and counts as 0.
        if (reactionIndex == -1) {
            val currentLikes = try {
                Integer.parseInt(likeCount.toString())
            } catch (e: NumberFormatException) {
                0
            }
            val likes = (currentLikes - 1).toString()
            intent.putExtra("likes", likes)
            intent.putExtra("liked", "false")
            intent.putExtra("reaction", reactionIndex)
            intent.putExtra("update", true)
            likeCount = Integer.parseInt(likes)
            findViewById<TextView>(R.id.txt_reactions).text = UiUtils.formatReactions(Integer.parseInt(likes))
            liked = "false"
        } else {
            // A first reaction adds one, so 5 becomes 6; if liked is already "true" the count
            // stays 5 and only the reaction type changes.
            val likes = if (liked == "false") {
                val currentLikes = try {
                    Integer.parseInt(likeCount.toString())
                } catch (e: NumberFormatException) {
                    0
                }
                (currentLikes + 1).toString()
            } else {
                likeCount.toString()
            }
            intent.putExtra("likes", likes)
            intent.putExtra("liked", "true")
            intent.putExtra("reaction", reactionIndex)
            intent.putExtra("update", true)
            likeCount = Integer.parseInt(likes)
            findViewById<TextView>(R.id.txt_reactions).text = UiUtils.formatReactions(Integer.parseInt(likes))
            liked = "true"
        }
        // The broadcast carries url, likes, liked, reaction index and update=true to any receiver
        // registered for this action.
        sendBroadcast(intent)

        // The label and broadcast are already updated before this request is sent, without waiting
        // for its reply; -1 is sent as the reactionID for a removal.
        val apiRequest = AndroidNetworking.get(
            pref.getBaseUrl() + "v2_like.py?url=" + albumUrl + "&token=" + pref.getToken() + "&reactionID=" + reactionIndex
        ).build()

        apiRequest.getAsString(ReplyStatusCallback())
    }

    fun shareContent(subject: String) {
        val link = "https://" + pref.getDomain() + '/' + albumUrl.replace("./", "")
        val intent = Intent("android.intent.action.SEND")
        intent.type = "text/plain"
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        intent.putExtra("android.intent.extra.TEXT", subject + "\n" + link)
        startActivity(Intent.createChooser(intent, "Share using"))
    }

    /**
     * Every item is reported as handled; only the close item finishes the screen and then calls
     * ExitHelper.onClose.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.close) {
            finish()
            ExitHelper.onClose()
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.optionmenu_contentupload, menu)
        return true
    }

    override fun onEdit(commentID: String, replayingTo: String) {
        commentMode = 1
        this.replayingTo = "@$replayingTo "
        this.commentID = commentID
        val editText = findViewById<EditText>(R.id.commentEditText)
        editText.setText(this.replayingTo)
    }

    /**
     * Enters mode 2: stores the comment's id and fills the box with the comment text, which
     * postComment later sends as edit=commentID.
     */
    override fun onReport(comment: String, commentID: String) {
        commentMode = 2
        this.commentID = commentID
        val editText = findViewById<EditText>(R.id.commentEditText)

        editText.setText(comment)
    }

    /**
     * Asks createComment.py to delete the comment by id; a success reloads the comments and the
     * details, so the counters refresh as well.
     */
    override fun onDelete(commentID: String) {

        val getRequest = AndroidNetworking.get(pref.getBaseUrl() + "createComment.py")
        getRequest.addQueryParameter("url", albumPath)
        getRequest.addQueryParameter("token", pref.getToken())
        getRequest.addQueryParameter("delete", commentID)
        getRequest.setPriority(Priority.HIGH)

        val apiRequest = getRequest.build()

        apiRequest.getAsJSONObject(object : JSONObjectRequestListener {
            override fun onResponse(obj: JSONObject) {
                try {
                    if (obj.getBoolean("success")) {
                        loadComments(albumPath)
                        loadAlbumDetails(albumPath)
                        UiUtils.showToast(this@AlbumOpenActivity, getString(R.string.comment_deleted))
                    } else {
                        // A reply without success, or one that cannot be parsed, reloads only the
                        // comments.
                        UiUtils.showToast(this@AlbumOpenActivity, "Something Went Wrong")
                        loadComments(albumPath)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    UiUtils.showToast(this@AlbumOpenActivity, "Try Again")
                    loadComments(albumPath)
                }

            }

            override fun onError(error: ANError) {}
        })

    }

    override fun onPositionChanged(position: Int?) {

    }

    /**
     * The response is either "{}" for no comments or an object whose key "0" holds the top-level
     * comments; each comment's "replies" is "{}" or holds its replies under key "1".
     */
    fun loadComments(albumUrl: String?) {
        // The list is cleared and the adapter notified at request time; a response refills it.
        commentsArry.clear()
        commenttsAdapter.notifyDataSetChanged()
        val getRequest = AndroidNetworking.get(pref.getBaseUrl() + "retrieveComments.py")
        getRequest.addQueryParameter("url", albumUrl)
        getRequest.setPriority(Priority.HIGH)

        val apiRequest = getRequest.build()

        apiRequest.getAsJSONObject(object : JSONObjectRequestListener {
            override fun onResponse(obj: JSONObject) {
                try {
                    if (obj.toString() != "{}") {
                        val parentArray = obj.getJSONArray("0")

                        for (i in 0 until parentArray.length()) {

                            val parentObject = parentArray.getJSONObject(i)

                            val comment = parentObject.getString("comment")
                            val name = parentObject.getString("name")
                            val userID = parentObject.getString("userID")
                            val avatar = parentObject.getString("avatar")
                            val replyObject = parentObject.getJSONObject("replies")
                            val time = parentObject.getString("time")
                            val uuid = parentObject.getString("commentID")
                            val reply = ArrayList<MenuItem2>()

                            if (replyObject.toString() != "{}") {

                                val replyArray = replyObject.getJSONArray("1")

                                for (j in 0 until replyArray.length()) {
                                    val replyUnit = replyArray.getJSONObject(j)

                                    // Replies are built with null for their own reply list, so the
                                    // thread holds only two levels.
                                    reply.add(
                                        MenuItem2(
                                            replyUnit.getString("comment"), replyUnit.getString("name"),
                                            replyUnit.getString("userID"), replyUnit.getString("avatar"), null,
                                            replyUnit.getString("time"), replyUnit.getString("commentID")
                                        )
                                    )

                                }
                            }

                            commentsArry.add(MenuItem2(comment, name, userID, avatar, reply, time, uuid))
                        }

                        commenttsAdapter.notifyDataSetChanged()
                        // This label uses commentCount from the details response, which may still
                        // be its initial 0 if that response has not arrived.
                        findViewById<TextView>(R.id.txt_comments).text = UiUtils.formatComments(commentCount!!)

                    } else {
                        commenttsAdapter.notifyDataSetChanged()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onError(error: ANError) {}
        })

    }

    /**
     * For each object in the getAlbum.py array, splits its "images" field on ";" and builds one
     * URL per file as serverUrl + path + name, then fills the pager and the poster header.
     */
    fun loadImages(url: String, path: String) {
        val getRequest = AndroidNetworking.get(url)

        val apiRequest = getRequest.build()

        val listener = object : JSONArrayRequestListener {
            override fun onResponse(response: JSONArray?) {
                try {
                    if (response == null) throw NullPointerException()

                    for (i in 0 until response.length()) {
                        val parentObject = response.getJSONObject(i)
                        imagesURLs = ArrayList()
                        val images = parentObject.getString("images")
                        // Only trailing empty pieces are dropped: "1.jpg;2.jpg;" gives 1.jpg and
                        // 2.jpg, giving <base>./a/1.jpg and <base>./a/2.jpg for path "./a/".
                        val img =
                            images.split(";".toRegex()).dropLastWhile { it.isEmpty() }

                        for (aImg in img) {
                            imagesURLs.add(serverUrl + path + aImg)
                        }

                        // The pager and its tab indicator are set up again for each object, so
                        // with several objects the last one is what is shown.
                        val customViewPager = findViewById<CustomViewPager>(R.id.viewPager)
                        customViewPager.adapter = ImagePagerAdapter(applicationContext, imagesURLs)
                        findViewById<TabLayout>(R.id.postViewPagerTab).setupWithViewPager(
                            findViewById<CustomViewPager>(
                                R.id.viewPager
                            )
                        )
                        val name = parentObject.getString("name")
                        val description = parentObject.getString("description")
                        val uptime = parentObject.getString("uploadTime")
                        val avatar = parentObject.getString("avatar")

                        // This header write and the one in loadAlbumDetails touch the same name
                        // and community views; whichever response arrives last decides what they
                        // show.
                        showUserInfo(this@AlbumOpenActivity, name, description, uptime, avatar)
                    }
                } catch (e: JSONException) {
                }
            }

            override fun onError(error: ANError?) {}
        }
        apiRequest.getAsJSONArray(listener)
    }

    /**
     * Reads v2_getSharedContent.py for the album with the user's token and drives the header,
     * options menu, counters, reaction button and per-reaction counts from one response.
     */
    fun loadAlbumDetails(path: String) {
        val reactionsCountArray = ArrayList<StringPair>()

        val request = AndroidNetworking.get(pref.getBaseUrl() + "v2_getSharedContent.py")
        request.addQueryParameter("token", pref.getToken())
        request.addQueryParameter("url", path)
        request.setPriority(Priority.HIGH)

        val apiRequest = request.build()

        val listener = object : JSONObjectRequestListener {
            override fun onResponse(obj: JSONObject) {
                try {
                    // A community album shows the community row, whose click opens the community
                    // (code 0); otherwise the row is hidden.
                    val isCommunity = obj.getBoolean("isCommunity")

                    if (isCommunity) {
                        UiUtils.show(findViewById<ImageView>(R.id.imgBelongsTo))
                        UiUtils.show(findViewById<TextView>(R.id.textCommunityName))
                        findViewById<TextView>(R.id.textCommunityName).text =
                            obj.getString("communityName")
                        findViewById<TextView>(R.id.textCommunityName).setOnClickListener(
                            CommunityOpenClickListener(
                                0,
                                this@AlbumOpenActivity,
                                obj
                            )
                        )
                    } else {
                        UiUtils.hide(findViewById<ImageView>(R.id.imgBelongsTo))
                        UiUtils.hide(findViewById<TextView>(R.id.textCommunityName))
                    }

                    // The options menu is hidden for the user's own album; for other albums it
                    // offers report and save.
                    if (pref.getUserId() == obj.getString("userID")) {
                        UiUtils.hide(findViewById<ImageView>(R.id.optionMenu))
                    } else {
                        UiUtils.show(findViewById<ImageView>(R.id.optionMenu))
                        findViewById<ImageView>(R.id.optionMenu).setOnClickListener { v ->
                            val popup = PopupMenu(this@AlbumOpenActivity, v!!)
                            popup.menuInflater.inflate(R.menu.report_menu, popup.menu)
                            // The item at index 1 of report_menu is made visible each time the
                            // popup is built.
                            val saveItem = popup.menu.getItem(1)
                            saveItem.isVisible = true

                            popup.setOnMenuItemClickListener { item ->
                                when (item.itemId) {
                                    R.id.report -> {
                                        ReportDialogFragment.newPostInstance(path, "Image").show(
                                            supportFragmentManager,
                                            "REPORT"
                                        )
                                    }
                                    R.id.save -> {
                                        // Both storage permissions are requested on every Android
                                        // version, and the download starts only from onGranted.
                                        val permissions = arrayOf(
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        )
                                        Permissions.check(
                                            this@AlbumOpenActivity, permissions,
                                            null, null,
                                            object : PermissionHandler() {
                                                override fun onGranted() {
                                                    downloadImages(path)
                                                }
                                            })
                                    }

                                }
                                true
                            }
                            popup.show()
                        }
                    }
                    findViewById<AppCompatTextView>(R.id.textUptime).text = obj.getString("uploadTime")


                    // Only "1" counts as verified; the unused name view is made INVISIBLE, not
                    // GONE, so it keeps its space, and the click listener below goes on the plain
                    // name view in both cases.
                    if (obj.getString("verified") == "1") {
                        UiUtils.show(findViewById<AppCompatTextView>(R.id.textUserNameverified))
                        findViewById<TextView>(R.id.textUserName).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.textUserNameverified).text = obj.getString("name")

                    } else {
                        findViewById<AppCompatTextView>(R.id.textUserNameverified).visibility =
                            View.INVISIBLE
                        UiUtils.show(findViewById<TextView>(R.id.textUserName))
                        findViewById<TextView>(R.id.textUserName).text = obj.getString("name")
                    }

                    findViewById<TextView>(R.id.textUserName).setOnClickListener(
                        CommunityOpenClickListener(
                            1,
                            this@AlbumOpenActivity,
                            obj
                        )
                    )

                    // A missing key here throws, which skips the rest of the try, including the
                    // reaction counts, and leaves these fields at their earlier values.
                    liked = obj.getString("liked")
                    likeCount = obj.getInt("likes")
                    commentCount = obj.getInt("comments")
                    viewCount = obj.getInt("views")

                    val array = obj.getJSONArray("reactionCount")

                    val size = array.length()

                    for (i in 0 until size) {
                        val reaction = array.getJSONObject(i)
                        val reactionCount =
                            StringPair(
                                reaction.getString("reactionID"),
                                reaction.getString("count")
                            )
                        reactionsCountArray.add(reactionCount)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // A stored reactionID of -1 shows the button's default reaction; any exception,
                // such as a missing key or an index outside the list, leaves the button as it was.
                if (liked != "false") {
                    try {
                        val button = findViewById<ReactButton>(R.id.btnReaction)
                        if (obj.getInt("reactionID") == -1) {
                            button.setCurrentReaction(button.defaultReaction)
                        } else {
                            button.setCurrentReaction(ReactionTypes.reactions[obj.getInt("reactionID")])
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    val button = findViewById<ReactButton>(R.id.btnReaction)
                    button.setCurrentReaction(button.defaultReaction)
                }
                findViewById<TextView>(R.id.txt_reactions).text = UiUtils.formatReactions(likeCount!!)

                // The dialog reads the list built by this call, so each details load gives the
                // label a fresh list.
                findViewById<TextView>(R.id.txt_reactions).setOnClickListener {
                    val unimojiAliasDialogFragment = ReactionCountDialog(reactionsCountArray)
                    unimojiAliasDialogFragment.show(supportFragmentManager, "reactions")
                }

                findViewById<TextView>(R.id.txt_comments).text = UiUtils.formatComments(commentCount!!)
                findViewById<TextView>(R.id.txt_views).text = UiUtils.formatViews(viewCount!!)
            }

            override fun onError(error: ANError) {}
        }

        apiRequest.getAsJSONObject(listener)

    }

    /**
     * Fetches the album listing again with albumRequestUrl and queues one system download per
     * image file, with a notification when each finishes and metered networks allowed.
     */
    private fun downloadImages(path: String) {

        val request = AndroidNetworking.get(albumRequestUrl)

        val apiRequest = request.build()
        val albumLoaderListener = object : JSONArrayRequestListener {
            override fun onResponse(response: JSONArray?) {
                try {

                    if (response == null) throw NullPointerException()

                    for (i in 0 until response.length()) {
                        val parentObject = response.getJSONObject(i)
                        imagesURLs = ArrayList()
                        val images = parentObject.getString("images")
                        val img =
                            images.split(";".toRegex()).dropLastWhile { it.isEmpty() }

                        for (aImg in img) {

                            // Above API 28 files go to a subfolder of the app's own external
                            // Pictures directory; on older versions they go to a subfolder of
                            // shared external storage.
                            val galleryDir = if (Build.VERSION.SDK_INT > 28)
                                File(
                                    this@AlbumOpenActivity.applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                    "Example Gallery"
                                )
                            else File(
                                Environment.getExternalStorageDirectory(),
                                "Example Gallery"
                            )
                            val file = File(galleryDir, aImg)
                            // Skips any file name that resolves outside the gallery folder once
                            // canonicalised, such as "../x.jpg", so each download stays inside it.
                            if (!file.canonicalPath.startsWith(galleryDir.canonicalPath + File.separator)) {
                                continue
                            }


                            val request = DownloadManager.Request(Uri.parse(serverUrl + path + aImg))
                                .setTitle(aImg)
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setDestinationUri(Uri.fromFile(file))
                                .setAllowedOverMetered(true)

                            val downloadManager =
                                getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                            downloadManager.enqueue(request)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while reading the listing or queueing the downloads shows one
                    // toast; downloads queued before it stay queued.
                    UiUtils.showToast(this@AlbumOpenActivity, "Something went wrong..!")
                }

            }

            override fun onError(error: ANError?) {
                // do nothing
            }
        }

        apiRequest.getAsJSONArray(albumLoaderListener)
    }

    /**
     * Returns early once the screen is finishing; otherwise writes the poster's name and upload
     * time, hides the community row, and loads the avatar from serverUrl + avatar with a
     * placeholder.
     */
    fun showUserInfo(activity: AlbumOpenActivity, name: String, description: String, uptime: String, avatar: String) {
        if (activity.isFinishing) return
        val textName = findViewById<TextView>(R.id.textUserName)
        textName.text = name
        UiUtils.hide(findViewById<TextView>(R.id.textCommunityName))
        UiUtils.hide(findViewById<ImageView>(R.id.imgBelongsTo))
        findViewById<AppCompatTextView>(R.id.textUptime).text = uptime
        Glide.with(activity.applicationContext).load(serverUrl + avatar)
            .placeholder(R.drawable.ic_account_circle_gray).into(
                findViewById<CircleImageView>(R.id.profileAvatar)
            )
    }

    /** A view of this screen by id (the album's comment callbacks read the comment box with it). */
    fun findView(id: Int): View = findViewById(id)

    /**
     * Static entry points for the listener and callback classes, each forwarding to the matching
     * instance method.
     */
    companion object {
        /** The reaction button was tapped or let go: send the reaction it shows. */
        @JvmStatic
        fun toggleLike(activity: AlbumOpenActivity) = activity.updateReaction()

        /** The comment box's post button: send the comment. */
        @JvmStatic
        fun openComments(activity: AlbumOpenActivity) = activity.postComment()

        // The given text becomes both the share subject and the first line of the shared text.
        @JvmStatic
        fun shareAlbum(activity: AlbumOpenActivity, text: String) = activity.shareContent(text)
    }
}
