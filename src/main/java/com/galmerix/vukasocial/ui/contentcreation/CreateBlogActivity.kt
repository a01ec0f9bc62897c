/*
 * Keeps the blog as a list of MediaPreview blocks shown by BlockAdapter, where a drag swaps list
 * entries so the list order always matches the screen. Picked pictures and videos are first copied
 * into cacheDir/blog, so every block holds a file path. Publishing runs showPrompt, isPromptValid
 * and confirmPrompt, then compresses videos strictly one after another through compressNext and
 * onVideoConverted. Only after that does upload build the multipart request from the blocks in
 * their current order. nextId supplies block ids and also prefixes the cached file names.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.upload.BlogDialogCancelListener
import app.content.upload.BlogExitClickListener
import app.content.upload.BlogHashtagChipCreator
import app.content.upload.BlogHashtagClickListener
import app.content.upload.BlogPermissionHandler
import app.content.upload.BlogTagsSaveClickListener
import app.content.upload.VideoCompressCallback
import app.data.post.MediaPreview
import app.image.ImageUtils
import app.location.settings.ItemTouchAdapter
import app.location.settings.SwipeTouchCallback
import app.prefs.PrefsStore
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.OkHttpResponseListener
import com.example.videocompressionlibrary.VideoCompress
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.utils.AppBaseActivity
import com.greenfrvr.hashtagview.HashtagView
import com.hootsuite.nachos.NachoTextView
import com.hootsuite.nachos.chip.ChipSpan
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer
import com.nabinbhandari.android.permissions.Permissions
import com.theartofdev.edmodo.cropper.CropImage
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import util.view.ViewUtils
import java.io.File
import java.util.Collections

/**
 * Writes a blog from blocks: headers, paragraphs, images and videos, which can be dragged into
 * another order. Publishing asks for a title and a description, compresses the videos one by one
 * (VideoCompressCallback) and uploads the blog to uploadBlog.py: the blocks as JSON ("blocks":
 * [{"type":"header"|"paragraph","text"}, {"type":"image"|"video","file"}]) with their files.
 */
class CreateBlogActivity : AppBaseActivity() {
    /**
     * The blocks in display order; upload walks them in this order, so the JSON order is the order
     * after any drags.
     */
    val blocks: MutableList<MediaPreview> = ArrayList()
    /**
     * Increments once per block created; a picked file is named with the value just before the
     * increment, so its prefix equals the new block's id.
     */
    var nextId = 0
    lateinit var adapter: RecyclerView.Adapter<*>
    lateinit var recyclerView: RecyclerView
    /** The image block a new picture replaces, or -1 to add one. */
    var selectedIndex = -1
    val videoRequestCode = 300
    /** The publish prompt. */
    var dialog: Dialog? = null
    @JvmField
    val tags = ArrayList<String>()
    @JvmField
    var etTags: MultiAutoCompleteTextView? = null
    @JvmField
    var progressDialog: ProgressDialog? = null
    /**
     * Cleared at every publish; upload takes its n-th entry for the n-th video block in list
     * order.
     */
    @JvmField
    var convertedVideoPaths = ArrayList<String>()
    /**
     * Pairs of (picked video file, target file in cacheDir) still waiting to be compressed;
     * compressNext takes them from the front.
     */
    @JvmField
    var videoPaths = ArrayList<Pair<String, String>>()
    /**
     * The number of videos in this publish, counted before any is removed from videoPaths.
     */
    @JvmField
    var videoCount = 0
    /**
     * The compression currently running.
     */
    @JvmField
    var compressTask: AsyncTask<*, *, *>? = null
    private lateinit var prefs: PrefsStore
    private var communityId: String? = null
    private var businessBlog = false
    private var title = ""
    private var description = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_blog)
        setSupportActionBar(findViewById(R.id.toolbar))
        prefs = PrefsStore(this)
        // The "businessblog" extra is sent as business "1" or "0"; "communityid", when given, is
        // sent as communityID.
        businessBlog = intent.getBooleanExtra("businessblog", false)
        communityId = intent.getStringExtra("communityid")
        recyclerView = findViewById(R.id.blog_blocks)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val blockAdapter = BlockAdapter()
        adapter = blockAdapter
        recyclerView.adapter = blockAdapter
        // Dragging a block calls BlockAdapter.onItemMove, which keeps blocks in step with the
        // screen.
        ItemTouchHelper(SwipeTouchCallback(blockAdapter)).attachToRecyclerView(recyclerView)
        // One listener class serves the four add buttons, told apart by the modes 0 to 3.
        findViewById<View>(R.id.blog_add_header).setOnClickListener(BlockAddListener(0, this))
        findViewById<View>(R.id.blog_add_paragraph).setOnClickListener(BlockAddListener(1, this))
        findViewById<View>(R.id.blog_add_image).setOnClickListener(BlockAddListener(2, this))
        findViewById<View>(R.id.blog_add_video).setOnClickListener(BlockAddListener(3, this))
        etTags = findViewById(R.id.blog_tags)
        etTags!!.setOnClickListener { showTagDialog() }
        findViewById<View>(R.id.blog_publish).setOnClickListener { showPrompt() }
        findViewById<View>(R.id.blog_cancel).setOnClickListener(DialogActionListener(0, this))
    }

    /**
     * Back asks before discarding the blog instead of closing at once.
     */
    override fun onBackPressed() = showCancelDialog()

    fun openImagePicker() {
        // The picker runs only through BlogPermissionHandler, after the storage permission check.
        Permissions.check(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), null, null, BlogPermissionHandler(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks change nothing.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 200) {
            val uri = CropImage.getPickImageResultUri(this, data) ?: return
            // A picked picture first asks whether to resize it (ImageDialogListener mode 1) or use
            // it as it is (mode 0).
            AlertDialog.Builder(this).setTitle(R.string.image)
                .setPositiveButton(R.string.blog_image_resize, ImageDialogListener(1, this, uri))
                .setNegativeButton(R.string.blog_image_as_is, ImageDialogListener(0, this, uri))
                .show()
        } else if (requestCode == videoRequestCode) {
            val uri = data?.data ?: return
            // The video is copied into the cache so the block keeps a readable file path; with
            // nextId 4 the file is blog/4_<name> and the block gets id 4.
            val file = copyToCache(uri, "video")
            blocks.add(MediaPreview(nextId++, "video", "", "", file.path))
            adapter.notifyItemInserted(blocks.size - 1)
        }
    }

    /** Adds (or puts in place of the selected block) the picture at uri as it is. */
    fun insertImageBlock(uri: Uri, isCamera: Boolean) {
        val path = copyToCache(uri, "image").path
        val block = MediaPreview(nextId++, "image", "", path, "")
        // A valid selectedIndex means a picture block was tapped, so the new picture takes its
        // place; -1 or any index outside the list appends instead.
        if (selectedIndex in blocks.indices) {
            blocks[selectedIndex] = block
            adapter.notifyItemChanged(selectedIndex)
        } else {
            blocks.add(block)
            adapter.notifyItemInserted(blocks.size - 1)
        }
        // Reset so the next picture is appended unless a block is tapped again.
        selectedIndex = -1
    }

    private fun copyToCache(uri: Uri, kind: String): File {
        // The name is the last segment of the uri's path, or kind plus nextId when the uri has
        // none, e.g. "video7".
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "$kind$nextId"
        // The nextId prefix differs for each new block, so two picks of files with the same name
        // don't overwrite each other's copy.
        val file = File(File(cacheDir, "blog").apply { mkdirs() }, "${nextId}_$name")
        // Both streams are closed by use even when the copy throws.
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    /**
     * Builds a new dialog every time: the current tags are preloaded as chips, the suggested
     * hashtags come from R.array.hashtags, and the selected list is shared by the chip creator and
     * the tag click listener.
     */
    private fun showTagDialog() {
        val tagDialog = Dialog(this)
        tagDialog.setContentView(R.layout.tags_selection_dialog)
        tagDialog.show()
        val nachoTextView = tagDialog.findViewById<NachoTextView>(R.id.nachotext)
        val selected = ArrayList<String>()
        nachoTextView.addChipTerminator(' ', 2)
        nachoTextView.setChipTokenizer(SpanChipTokenizer(this, BlogHashtagChipCreator(selected), ChipSpan::class.java))
        // The trailing space also follows the last tag, e.g. ["#a", "#b"] becomes "#a #b ", so the
        // space terminator ends each tag.
        if (tags.isNotEmpty()) nachoTextView.setText(tags.joinToString(" ", postfix = " "))
        val hashtagView = tagDialog.findViewById<HashtagView>(R.id.tags_dialog_tagview)
        hashtagView.setData(resources.getStringArray(R.array.hashtags).toList())
        hashtagView.addOnTagClickListener(BlogHashtagClickListener(selected, nachoTextView))
        tagDialog.findViewById<Button>(R.id.tags_dialog_okbtn).setOnClickListener(BlogTagsSaveClickListener(this, nachoTextView, tagDialog))
        tagDialog.findViewById<Button>(R.id.tags_dialog_cancelbtn).setOnClickListener(BlogDialogCancelListener(tagDialog))
    }

    /** Asks for the title and description; publishing needs a title and a block. */
    private fun showPrompt() {
        if (blocks.isEmpty()) {
            ViewUtils.showMessage(this, getString(R.string.nothing_to_publish))
            return
        }
        val prompt = Dialog(this)
        prompt.setContentView(R.layout.blog_prompt_dialog)
        val view = prompt.findViewById<View>(R.id.blog_prompt)
        prompt.findViewById<View>(R.id.blog_prompt_publish).setOnClickListener(PromptConfirmListener(1, this, view))
        prompt.findViewById<View>(R.id.blog_prompt_cancel).setOnClickListener(DialogActionListener(1, this))
        // Kept in dialog while it is shown.
        dialog = prompt
        prompt.show()
    }

    /**
     * A blank or space-only title sets an error on the field and publishes nothing; otherwise the
     * trimmed title and the untrimmed description are kept for upload.
     */
    fun isPromptValid(view: View): Boolean {
        val titleField = view.findViewById<EditText>(R.id.blog_prompt_title)
        if (titleField.text.toString().trim().isEmpty()) {
            titleField.error = getString(R.string.fill_title)
            return false
        }
        title = titleField.text.toString().trim()
        description = view.findViewById<EditText>(R.id.blog_prompt_description).text.toString()
        return true
    }

    /** Publishes (after the videos are compressed). */
    fun confirmPrompt(publish: Boolean) {
        // Both lists are rebuilt on every publish, so publishing again compresses all videos
        // again.
        convertedVideoPaths = ArrayList()
        videoPaths = ArrayList()
        for (block in blocks) {
            if (block.name == "video") {
                // The target is named after the block id, e.g. video blocks 2 and 5 compress to
                // blog_2.mp4 and blog_5.mp4.
                videoPaths.add(Pair(block.videoPath, File(cacheDir, "blog_${block.id}.mp4").path))
            }
        }
        videoCount = videoPaths.size
        // Without videos the upload starts at once; otherwise the compression chain starts.
        if (videoPaths.isEmpty()) upload() else compressNext()
    }

    private fun compressNext() {
        // Takes the first pending pair; isLast is true when the list is empty after removal, e.g.
        // with two videos the first call passes false and the second passes true.
        val pair = videoPaths.removeAt(0)
        compressTask = VideoCompress.compressVideoMedium(pair.first, pair.second, VideoCompressCallback(this, pair, videoPaths.isEmpty()))
    }

    fun onVideoConverted(isLast: Boolean) {
        // Continues the chain after each video: the last one starts the upload and any other
        // starts the next compression, so only one compression runs at a time.
        if (isLast) upload() else compressNext()
    }

    fun showCancelDialog() {
        AlertDialog.Builder(this).setMessage(R.string.discard_changes)
            .setPositiveButton(R.string.yes, BlogExitClickListener(this))
            .setNegativeButton(R.string.no, null)
            .show()
    }

    private fun upload() {
        // Builds one multipart request: each picture block attaches its file under "images", each
        // video under "videos", and the blocks parameter lists text and file names in block order.
        val request = AndroidNetworking.upload(prefs.baseUrl + "uploadBlog.py")
        val json = JSONArray()
        // Counts video blocks, so the n-th one takes the n-th entry of convertedVideoPaths, or its
        // own file when there is no such entry.
        var video = 0
        for (block in blocks) {
            when (block.name) {
                "text" -> json.put(JSONObject().put("type", block.description).put("text", block.label ?: ""))
                "image" -> {
                    request.addMultipartFile("images", File(block.imagePath))
                    json.put(JSONObject().put("type", "image").put("file", File(block.imagePath).name))
                }
                "video" -> {
                    val file = File(convertedVideoPaths.getOrNull(video++) ?: block.videoPath)
                    request.addMultipartFile("videos", file)
                    json.put(JSONObject().put("type", "video").put("file", file.name))
                }
            }
        }
        // Every tag gets a trailing comma, e.g. ["#a", "#b"] gives "#a,#b,", and no tags give an
        // empty string.
        request.addMultipartParameter("token", prefs.token)
            .addMultipartParameter("ecosystem", prefs.env)
            .addMultipartParameter("title", title)
            .addMultipartParameter("description", description)
            .addMultipartParameter("tags", tags.joinToString("") { "$it," })
            .addMultipartParameter("lat", prefs.lat)
            .addMultipartParameter("long", prefs.lng)
            .addMultipartParameter("business", if (businessBlog) "1" else "0")
            .addMultipartParameter("blocks", json.toString())
        communityId?.let { request.addMultipartParameter("communityID", it) }
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.uploading__))
        // Not cancelable, so the dialog stays up until the request answers.
        progress.setCancelable(false)
        progress.show()
        request.build().getAsOkHttpResponse(object : OkHttpResponseListener {
            override fun onResponse(response: Response) {
                progress.dismiss()
                // Only status 200 counts as success: a reload broadcast is sent and the success
                // dialog's OK leaves through BlogExitClickListener; any other status shows its
                // number after the failure message.
                if (response.code() == 200) {
                    sendBroadcast(Intent("com.galmerix.broadcast.reload"))
                    AlertDialog.Builder(this@CreateBlogActivity).setTitle(R.string.upload_successful)
                        .setNeutralButton(R.string.ok, BlogExitClickListener(this@CreateBlogActivity)).show()
                } else {
                    ViewUtils.showMessage(this@CreateBlogActivity, getString(R.string.something_went_wrong_upload) + response.code() + ")")
                }
            }

            override fun onError(anError: ANError) {
                progress.dismiss()
                // Network failures show ANError's errorCode after the same message.
                ViewUtils.showMessage(this@CreateBlogActivity, getString(R.string.something_went_wrong_upload) + anError.errorCode + ")")
            }
        })
    }

    /** The blocks: a text field for headers and paragraphs, a picture, or a video's name. */
    inner class BlockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchAdapter {
        override fun getItemCount() = blocks.size

        /**
         * View type 1 is a picture, 2 a video, and 0 everything else, which upload treats as text
         * blocks whose description is the header or paragraph type.
         */
        override fun getItemViewType(position: Int) = if (blocks[position].name == "image") 1 else if (blocks[position].name == "video") 2 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = when (viewType) {
                // Views are built in code at full width and their own height; adjustViewBounds
                // lets a picture keep its aspect ratio.
                1 -> ImageView(parent.context).apply { adjustViewBounds = true }
                2 -> TextView(parent.context)
                else -> EditText(parent.context)
            }
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val block = blocks[position]
            when (val view = holder.itemView) {
                is EditText -> {
                    (view.tag as? TextWatcher)?.let { view.removeTextChangedListener(it) }
                    // A recycled EditText still carries the watcher of the block it showed before;
                    // that watcher is removed before setText, otherwise setting this block's text
                    // would also overwrite the previous block's label.
                    view.setText(block.label)
                    view.hint = getString(if (block.description == "header") R.string.header else R.string.paragraph)
                    // Headers are drawn at 30 and paragraphs at 20, in sp since the float setter
                    // uses scaled pixels.
                    view.textSize = if (block.description == "header") 30f else 20f
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Each keystroke is written straight into the block, so upload reads
                            // the current text without a separate save step.
                            block.label = s.toString()
                        }
                        override fun afterTextChanged(s: Editable?) {}
                    }
                    // Stored in the tag so the next bind can find and remove it.
                    view.tag = watcher
                    view.addTextChangedListener(watcher)
                }
                is ImageView -> {
                    view.setImageBitmap(block.imageBitmap)
                    view.setOnClickListener {
                        // The position is read at tap time because drags can move blocks after
                        // binding.
                        selectedIndex = holder.adapterPosition
                        openImagePicker()
                    }
                }
                is TextView -> view.text = File(block.videoPath).name
            }
        }

        override fun onItemMove(sourcePosition: Int, targetPosition: Int): Boolean {
            // Swaps the two entries and notifies the adapter, keeping blocks in the order shown.
            Collections.swap(blocks, sourcePosition, targetPosition)
            notifyItemMoved(sourcePosition, targetPosition)
            return true
        }

        override fun onItemDismiss(position: Int) {
        }
    }
}
