/*
 * The page is held in two places: entities on motionView, a canvas one screen tall, and
 * MediaPreview blocks shown by ContentsAdapter under it; uploadPage walks both. onActivityResult
 * routes each picked picture by pickingBackground (cropped, then made the background) and by
 * selectedImageMode (placed on the canvas, replacing a block, or added as a block). Publishing
 * runs onCreatePageClicked, the reused prompt, createPage, one video compression at a time through
 * compressNextVideo, and then uploadPage. Editing runs loadPage and then showPage, which rebuild
 * texts, shapes and text blocks at once and hold pictures in pendingImages until onImageLoaded;
 * blockOrder keeps late blocks in their saved place.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.text.Layout
import android.util.DisplayMetrics
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.MultiAutoCompleteTextView
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.comments.model.ContentsAdapter
import app.content.upload.AddEntityRunnable
import app.content.upload.FontSizeListener
import app.content.upload.GlideCacheTask
import app.content.upload.PageBackgroundCallback
import app.content.upload.PageDialogCancelListener
import app.content.upload.PageExitClickListener
import app.content.upload.PageHashtagChipCreator
import app.content.upload.PageHashtagClickListener
import app.content.upload.PageImageRequestListener
import app.content.upload.PageTagsSaveClickListener
import app.content.upload.PageVideoCompressListener
import app.data.post.MediaPreview
import app.image.CityCallback
import app.image.ImageUtils
import app.listeners.IndexSelectionListener
import app.location.settings.FontManager
import app.location.settings.SwipeTouchCallback
import app.prefs.PrefsStore
import app.ui.model.Snapshot
import app.ui.model.TextEditor
import app.ui.model.TextTransformState
import app.ui.model.TransformState
import app.ui.model.entity.ImageEntity
import app.ui.model.entity.MotionEntity
import app.ui.model.entity.TextEntityHolder
import app.ui.model.entity.TextEntityWrapper
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.interfaces.OkHttpResponseListener
import com.example.videocompressionlibrary.VideoCompress
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.ui.LoginSMSactivity
import com.galmerix.vukasocial.utils.AppBaseActivity
import com.galmerix.vukasocial.utils.widget.MotionView
import com.galmerix.vukasocial.utils.widget.MotionViewWithoutRotate
import com.greenfrvr.hashtagview.HashtagView
import com.hootsuite.nachos.NachoTextView
import com.hootsuite.nachos.chip.ChipSpan
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import petrov.kristiyan.colorpicker.ColorPicker
import unnamed.PageCreateClickListener
import unnamed.PageEditClickListener
import util.view.ViewUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Builds a web page: a canvas of texts, pictures and shapes over a background picture
 * (ToolbarActionListener; the selected text's styles: PageCreateClickListener and
 * PageEditClickListener), and under it blocks (headers, paragraphs, pictures, videos, a map:
 * ContentsAdapter) that can be dragged into another order. Publishing asks for a title, a
 * description, the city and tags (the prompt), compresses the new videos one by one
 * (PageVideoCompressListener) and sends the page to uploadPage.py: "page" its JSON
 * ({width, height, background | backgroundFile, entities, blocks}; each new file named by "file",
 * each file already on the server by "path"), "image" a picture of the canvas, the files
 * ("images", "videos", "background"), and ispage ("1" saved as one of the user's pages, "0" a web
 * post). Opened with EDIT_MODE and PAGE_URL (a page post's Edit), it loads the page from
 * getPage.py and replaces it (req=edit) when published.
 */
class CreatePageActivity : AppBaseActivity(), IndexSelectionListener, TextEditor.TextChangeListener {
    /**
     * The canvas; its entity list is what uploadPage writes out and what showPage fills.
     */
    @JvmField
    var motionView: MotionViewWithoutRotate? = null
    /** The scroll view of the page, whose background is the page's. */
    @JvmField
    var backgroundView: ScrollView? = null
    /** The same view, under the name the canvas reads its scroll from. */
    var scrollView: ScrollView? = null
    var displayMetrics: DisplayMetrics? = null
    @JvmField
    var fontManager: FontManager? = null
    /** The fonts of the canvas's texts (the same FontManager). */
    var fontProvider: FontManager? = null
    /** Where a picked picture goes (selectedImageMode): 0 the canvas, 1 in place of block selectedImageIndex, 2 a new block. */
    var selectedImageIndex = 0
    var selectedImageMode = 0
    /** The server path of the page's background picture, "" when it has none there. */
    @JvmField
    var pageId = ""
    /**
     * Built on the first publish and reused, so the title, description and city typed there
     * survive closing and reopening; dismissed in onDestroy.
     */
    var promptDialog: Dialog? = null
    @JvmField
    val tags = ArrayList<String>()
    @JvmField
    var etTags: MultiAutoCompleteTextView? = null
    @JvmField
    var progressDialog: ProgressDialog? = null
    /**
     * Cleared at each publish; uploadPage uses its n-th entry for the n-th new video block.
     */
    @JvmField
    var convertedVideoPaths = ArrayList<String>()
    /**
     * Pairs of (picked video, target file) still to compress; only videos without a server path in
     * linkText are added.
     */
    @JvmField
    var videoPaths = ArrayList<Pair<String, String>>()
    /**
     * The number of new videos in this publish, counted before the first one is removed.
     */
    @JvmField
    var totalVideoCount = 0
    @JvmField
    var compressTask: AsyncTask<*, *, *>? = null
    val blocks: MutableList<MediaPreview> = ArrayList()
    lateinit var blocksAdapter: ContentsAdapter
    /**
     * Increments for each block; the ids also key blockOrder.
     */
    var nextId = 0
    val videoRequestCode = 301
    private lateinit var prefs: PrefsStore
    /**
     * The text styling panel, shown only while a text entity is selected.
     */
    private lateinit var textPanel: View
    private var communityId: String? = null
    /** The url of the page being edited, or null for a new page. */
    private var editUrl: String? = null
    /** A background picked on this screen (a file to send), or null. */
    private var backgroundFile: File? = null
    /**
     * Set before each pick: true sends the picked picture to the cropper as a background, false
     * sends it to the target set by selectedImageMode; it also decides which chooser reopens after
     * a permission result.
     */
    private var pickingBackground = false
    /** What the prompt chose: saved as one of the user's pages (true) or published as a web post. */
    private var ispage = false
    private var pageTitle = ""
    private var description = ""
    private var city = ""
    /**
     * Set only from the PAGE_LANGUAGE extra and sent as lang.
     */
    private var language = ""
    /** While an edited page loads: its canvas pictures and picture blocks waiting for their bitmaps, by path. */
    private val pendingImages = HashMap<String, MutableList<JSONObject>>()
    /** The place in the page's JSON of each block loaded from it, by block id. */
    private val blockOrder = HashMap<Int, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_page)
        setSupportActionBar(findViewById(R.id.toolbar))
        prefs = PrefsStore(this)
        communityId = intent.getStringExtra("communityid")
        fontManager = FontManager(resources)
        fontProvider = fontManager
        displayMetrics = resources.displayMetrics
        backgroundView = findViewById(R.id.page_scroll)
        scrollView = backgroundView
        motionView = findViewById(R.id.page_motion_view)
        // The canvas is one screen tall in pixels, e.g. 2340 on a 1080 by 2340 display.
        motionView!!.layoutParams.height = displayMetrics!!.heightPixels
        textPanel = findViewById(R.id.page_text_panel)
        motionView!!.setMotionViewCallback(object : MotionView.MotionViewCallback {
            override fun onEntitySelected(entity: MotionEntity?) {
                // The styling panel shows only for a selected text entity and hides for pictures,
                // shapes or no selection.
                textPanel.visibility = if (entity is TextEntityWrapper) View.VISIBLE else View.GONE
            }

            override fun onEntityTapped(entity: MotionEntity) {
                if (entity is TextEntityWrapper) editText(entity)
            }
        })

        val recycler = findViewById<RecyclerView>(R.id.page_blocks)
        recycler.layoutManager = LinearLayoutManager(this)
        blocksAdapter = ContentsAdapter(this, blocks, this)
        recycler.adapter = blocksAdapter
        ItemTouchHelper(SwipeTouchCallback(blocksAdapter)).attachToRecyclerView(recycler)

        findViewById<View>(R.id.page_add_text).setOnClickListener(ToolbarActionListener(0, this))
        val addImage = ToolbarActionListener(1, this)
        // pickingBackground is set before the shared listener runs, so the picture that comes back
        // goes to the canvas or becomes the background as intended.
        findViewById<View>(R.id.page_add_image).setOnClickListener { pickingBackground = false; addImage.onClick(it) }
        val background = ToolbarActionListener(2, this)
        findViewById<View>(R.id.page_background).setOnClickListener { pickingBackground = true; background.onClick(it) }
        findViewById<View>(R.id.page_add_shape).setOnClickListener(ToolbarActionListener(3, this))
        val styles = intArrayOf(R.id.page_bold, R.id.page_italic, R.id.page_underline, R.id.page_font, R.id.page_color)
        // The action number is the button's place in the array: 0 bold, 1 italic, 2 underline, 3
        // font, 4 colour.
        for (action in styles.indices) findViewById<View>(styles[action]).setOnClickListener(PageCreateClickListener(action, this))
        val edits = intArrayOf(R.id.page_align_left, R.id.page_align_center, R.id.page_align_right, R.id.page_insert_image, R.id.page_save)
        // Likewise 0 to 4 here: align left, centre, right, insert picture, save.
        for (action in edits.indices) findViewById<View>(edits[action]).setOnClickListener(PageEditClickListener(action, this))
        findViewById<View>(R.id.page_add_header).setOnClickListener { addBlock(MediaPreview(nextId++, "text", "header", "", "")) }
        findViewById<View>(R.id.page_add_paragraph).setOnClickListener { addBlock(MediaPreview(nextId++, "text", "paragraph", "", "")) }
        findViewById<View>(R.id.page_add_video).setOnClickListener {
            val pick = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setType("video/*")
            startActivityForResult(pick, videoRequestCode)
        }
        findViewById<View>(R.id.page_add_map).setOnClickListener {
            val map = MediaPreview(nextId++, "map", "", "", "")
            // The map's location is "lat,lng" from the stored position, with "0" for a missing
            // part, e.g. lat "" and lng "28.1" give "0,28.1".
            map.tagText = prefs.lat.ifEmpty { "0" } + "," + prefs.lng.ifEmpty { "0" }
            addBlock(map)
        }
        findViewById<View>(R.id.page_publish).setOnClickListener(PageDialogClickListener(0, this))

        // Only a Boolean true extra starts edit mode; a missing or different extra means a new
        // page.
        if (intent.getSerializableExtra("EDIT_MODE") == true) {
            editUrl = intent.getSerializableExtra("PAGE_URL") as String?
            description = intent.getSerializableExtra("PAGE_DESCRIPTION") as String? ?: ""
            language = intent.getSerializableExtra("PAGE_LANGUAGE") as String? ?: ""
            city = intent.getSerializableExtra("PAGE_LOCATION") as String? ?: ""
            // Tags are split on commas, '#' and spaces; empty pieces and pieces ending in ':' or
            // ';' are dropped and the rest get a '#', e.g. "#food, #travel" gives "#food" and
            // "#travel".
            val words = (intent.getSerializableExtra("PAGE_TAG") as String? ?: "").split(',', '#', ' ')
            for (word in words) if (word.isNotEmpty() && !word.endsWith(":") && !word.endsWith(";")) tags.add("#$word")
            // The details above are filled from the intent first, so the prompt built later shows
            // them.
            loadPage()
        }
    }

    override fun onBackPressed() {
        AlertDialog.Builder(this).setMessage(R.string.discard_changes)
            .setPositiveButton(R.string.yes, PageExitClickListener(this))
            .setNegativeButton(R.string.no, null)
            .show()
    }

    override fun onDestroy() {
        // Dismisses the reused prompt so its window doesn't outlive the activity.
        promptDialog?.dismiss()
        super.onDestroy()
    }

    override fun onLowMemory() {
        GlideCacheTask(this).execute()
        super.onLowMemory()
    }

    /** A tap on a picture block picks another picture for it; -100 (a tap on a map) changes nothing. */
    override fun onIndexSelected(selectedIndex: Int?) {
        // A valid index is remembered with mode 1, so the next picked picture replaces that block.
        if (selectedIndex == null || selectedIndex !in blocks.indices) return
        this.selectedImageIndex = selectedIndex
        selectedImageMode = 1
        openImageChooser()
    }

    override fun onTextChanged(text: String) {
        val entity = getCurrentTextEntity(this) ?: return
        // Writes the edited text into the selected text's state, then update and invalidate redraw
        // it; with nothing selected the text is dropped.
        entity.getLayer().text = text
        entity.update()
        motionView!!.invalidate()
    }

    private fun editText(entity: TextEntityWrapper) {
        TextEditor.newEditor(entity.getLayer().text).show(supportFragmentManager, "PAGE_TEXT")
    }

    /** A new text is on the canvas (selected): its text is asked for. */
    fun onTextEntityAdded() {
        editText(getCurrentTextEntity(this) ?: return)
    }

    /** A new shape is on the canvas. */
    fun onEntityAdded() {
        motionView!!.invalidate()
    }

    fun openImageChooser() {
        // Clears pickingBackground so the picture isn't taken for a background.
        pickingBackground = false
        CropImage.startPickImageActivity(this)
    }

    fun openBackgroundChooser() {
        pickingBackground = true
        CropImage.startPickImageActivity(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a grant for request 2011 reopens the chooser asked for before; a denial does
        // nothing.
        if (requestCode == 2011 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pickingBackground) openBackgroundChooser() else openImageChooser()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE -> {
                val uri = CropImage.getPickImageResultUri(this, data) ?: return
                if (pickingBackground) {
                    // A background goes through the cropper with guidelines shown; its result
                    // comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).start(this)
                } else if (selectedImageMode != 0) {
                    // For a picture block (mode 1 or 2) the picture is used as it is, without the
                    // resize question.
                    handlePickedImage(uri, false)
                } else {
                    AlertDialog.Builder(this).setTitle(R.string.image)
                        .setPositiveButton(R.string.blog_image_resize, ImagePickerDialogListener(1, this, uri))
                        .setNegativeButton(R.string.blog_image_as_is, ImagePickerDialogListener(0, this, uri))
                        .show()
                }
            }
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                val uri = CropImage.getActivityResult(data)?.uri ?: return
                val file = copyToCache(uri, "background")
                // Remembered so uploadPage sends this file as backgroundFile; the "" given to
                // setPageBackground also clears any loaded server path from pageId.
                backgroundFile = file
                setPageBackground(this, "", BitmapFactory.decodeFile(file.path) ?: return)
            }
            videoRequestCode -> addBlock(MediaPreview(nextId++, "video", "", "", copyToCache(data?.data ?: return, "video").path))
        }
    }

    /** The picture at data as it is: on the canvas, or as a picture block (selectedImageMode). */
    fun handlePickedImage(data: Uri, isCamera: Boolean) {
        val file = copyToCache(data, if (isCamera) "camera" else "image")
        when (selectedImageMode) {
            // Mode 1 replaces the block only if its index still exists, mode 2 appends, and mode 0
            // puts the decoded picture on the canvas; a file that can't be decoded adds nothing.
            1 -> if (selectedImageIndex in blocks.indices) {
                blocks[selectedImageIndex] = MediaPreview(nextId++, "image", "", file.path, "")
                blocksAdapter.notifyItemChanged(selectedImageIndex)
            }
            2 -> addBlock(MediaPreview(nextId++, "image", "", file.path, ""))
            else -> addImageEntity(0, BitmapFactory.decodeFile(file.path) ?: return, file.path)
        }
        // Reset so the next picture goes to the canvas unless a block is tapped again.
        selectedImageMode = 0
    }

    /** Puts the picture (whose file is imagePath) on the canvas once the canvas is laid out. */
    fun addImageEntity(state: Int, defaultBitmap: Bitmap, imagePath: String?) {
        // Posted to the canvas so it runs after layout, when the width is known; 80% of that width
        // is passed, e.g. 864 for a 1080-pixel canvas.
        motionView!!.post(AddEntityRunnable(this, imagePath ?: "", state, defaultBitmap, selectedImageIndex, (motionView!!.width * 0.8).toInt()))
    }

    private fun addBlock(block: MediaPreview) {
        blocks.add(block)
        blocksAdapter.notifyItemInserted(blocks.size - 1)
    }

    private fun copyToCache(uri: Uri, kind: String): File {
        val folder = File(cacheDir, "page").apply { mkdirs() }
        // Characters other than letters, digits, '.', '_' and '-' become '_', e.g. "my
        // photo(1).jpg" becomes "my_photo_1_.jpg".
        val name = (uri.lastPathSegment ?: kind).substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_")
        // The nanoTime in the name keeps copies of the same file apart, e.g.
        // image_<time>_my_photo_1_.jpg.
        val file = File(folder, "${kind}_${System.nanoTime()}_$name")
        contentResolver.openInputStream(uri)!!.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        return file
    }

    /** Publish: refused for a page with nothing on it; otherwise the prompt asks for the details. */
    fun onCreatePageClicked() {
        // No entity stays selected while the prompt is open.
        motionView!!.unselectEntity()
        if (isPageEmpty()) {
            ViewUtils.showMessage(this, getString(R.string.page_empty))
            return
        }
        // Built only on the first tap and reused afterwards, so its fields are filled from
        // pageTitle, description and city only once.
        val prompt = promptDialog ?: Dialog(this).also { dialog ->
            dialog.setContentView(R.layout.page_prompt_dialog)
            val view = dialog.findViewById<View>(R.id.page_prompt)
            dialog.findViewById<EditText>(R.id.page_prompt_title).setText(pageTitle)
            dialog.findViewById<EditText>(R.id.page_prompt_description).setText(description)
            val cityField = dialog.findViewById<EditText>(R.id.page_prompt_city)
            cityField.setText(city)
            // The city is fetched from getCity.py only when it is empty; CityCallback gets the
            // field to fill.
            if (city.isEmpty()) AndroidNetworking.get(prefs.baseUrl + "getCity.py").build().getAsJSONArray(CityCallback(arrayOf(""), cityField))
            etTags = dialog.findViewById(R.id.page_prompt_tags)
            if (tags.isNotEmpty()) etTags!!.setText(tags.joinToString(" ", postfix = " "))
            etTags!!.setOnClickListener { showTagDialog() }
            dialog.findViewById<View>(R.id.page_prompt_cancel).setOnClickListener(PageDialogClickListener(1, this))
            // Publish and Save page share one listener class, told apart by modes 0 and 1.
            dialog.findViewById<View>(R.id.page_prompt_publish).setOnClickListener(PromptConfirmClickListener(0, this, view))
            dialog.findViewById<View>(R.id.page_prompt_save_page).setOnClickListener(PromptConfirmClickListener(1, this, view))
            promptDialog = dialog
        }
        prompt.show()
    }

    private fun isPageEmpty(): Boolean {
        // A picture or shape counts as content, and a text only when it holds more than
        // whitespace; blocks are judged the same way, so a page of blank headers and blank texts
        // counts as empty.
        val entities = motionView!!.entities.any { it !is TextEntityWrapper || it.getLayer().text.isNotBlank() }
        val content = blocks.any { it.name != "text" || !it.label.isNullOrBlank() }
        return !entities && !content
    }

    private fun showTagDialog() {
        val tagDialog = Dialog(this)
        tagDialog.setContentView(R.layout.tags_selection_dialog)
        tagDialog.show()
        val nachoTextView = tagDialog.findViewById<NachoTextView>(R.id.nachotext)
        val selected = ArrayList<String>()
        nachoTextView.addChipTerminator(' ', 2)
        nachoTextView.setChipTokenizer(SpanChipTokenizer(this, PageHashtagChipCreator(selected), ChipSpan::class.java))
        if (tags.isNotEmpty()) nachoTextView.setText(tags.joinToString(" ", postfix = " "))
        val hashtagView = tagDialog.findViewById<HashtagView>(R.id.tags_dialog_tagview)
        hashtagView.setData(resources.getStringArray(R.array.hashtags).toList())
        hashtagView.addOnTagClickListener(PageHashtagClickListener(selected, nachoTextView))
        tagDialog.findViewById<Button>(R.id.tags_dialog_okbtn).setOnClickListener(PageTagsSaveClickListener(this, nachoTextView, tagDialog))
        tagDialog.findViewById<Button>(R.id.tags_dialog_cancelbtn).setOnClickListener(PageDialogCancelListener(tagDialog))
    }

    /** The prompt's details; a page needs a title. */
    fun validatePrompt(view: View): Boolean {
        val titleField = view.findViewById<EditText>(R.id.page_prompt_title)
        if (titleField.text.toString().isBlank()) {
            titleField.error = getString(R.string.fill_title)
            return false
        }
        // The trimmed title, and the description and city as typed, are kept for uploadPage.
        pageTitle = titleField.text.toString().trim()
        description = view.findViewById<EditText>(R.id.page_prompt_description).text.toString()
        city = view.findViewById<EditText>(R.id.page_prompt_city).text.toString()
        return true
    }

    /** Compresses the new videos of the page, then uploads it (ispage: saved as one of the user's pages). */
    fun createPage(ispage: Boolean) {
        motionView!!.unselectEntity()
        convertedVideoPaths = ArrayList()
        videoPaths = ArrayList()
        for (block in blocks) {
            // Only videos without a server path in linkText are compressed; loaded videos are sent
            // by their path.
            if (block.name == "video" && block.linkText.isEmpty()) {
                // The target is named after the block id, e.g. block 6 compresses to
                // page_video_6.mp4.
                videoPaths.add(Pair(block.videoPath, File(cacheDir, "page_video_${block.id}.mp4").path))
            }
        }
        totalVideoCount = videoPaths.size
        this.ispage = ispage
        // With no new videos this uploads at once.
        compressNextVideo(true)
    }

    /** Starts compressing the next video; with none left, uploads the page when upload is true. */
    fun compressNextVideo(upload: Boolean) {
        // upload is passed on to PageVideoCompressListener; when the list runs out, the page is
        // sent only if upload is true.
        if (videoPaths.isEmpty()) {
            if (upload) uploadPage()
            return
        }
        val pair = videoPaths.removeAt(0)
        compressTask = VideoCompress.compressVideoMedium(pair.first, pair.second, PageVideoCompressListener(this, pair, upload))
    }

    private fun uploadPage() {
        // The canvas is locked for the upload; failed unlocks it, while on success the screen is
        // left through the dialog.
        motionView!!.isLocked = true
        val request = AndroidNetworking.upload(prefs.baseUrl + "uploadPage.py")
        val sent = HashSet<String>()
        // Attaches a file once per part and path and returns its name for the JSON; a picture used
        // on the canvas and in a block from the same file is attached once under "images", and
        // both items name it.
        fun send(part: String, file: File): String {
            if (sent.add(part + file.path)) request.addMultipartFile(part, file)
            return file.name
        }
        // Width and height are the canvas's size in pixels.
        val page = JSONObject().put("width", motionView!!.width).put("height", motionView!!.height)
        // A background picked here is sent as a file; otherwise "background" holds pageId, either
        // the loaded server path or an empty string.
        if (backgroundFile != null) page.put("backgroundFile", send("background", backgroundFile!!)) else page.put("background", pageId)
        val entities = JSONArray()
        for ((index, entity) in motionView!!.entities.withIndex()) {
            val layer = entity.layer
            // Every entity keeps its position (x, y) and zoom; "index" is its place in the entity
            // list counted before skipping, so a blank text at place 1 leaves the indexes 0 and 2.
            val item = JSONObject().put("x", layer.panX.toDouble()).put("y", layer.panY.toDouble()).put("zoom", layer.zoom.toDouble())
            when (entity) {
                is TextEntityWrapper -> {
                    val text = entity.getLayer()
                    if (text.text.isBlank()) continue
                    // Alignment is sent by its enum name, e.g. "ALIGN_CENTER", which showPage
                    // reads back with valueOf.
                    item.put("type", "text").put("text", text.text).put("color", text.style.index).put("size", text.style.weight.toDouble())
                        .put("font", text.style.label ?: "").put("bold", text.bold).put("italic", text.italic)
                        .put("underline", text.underline).put("align", text.alignment.name)
                }
                is ImageEntity -> {
                    val file = File(layer.mode ?: "")
                    item.put("type", "image")
                    // layer.mode is taken as a file path: an existing local file is attached, and
                    // anything else is sent as the picture's server path.
                    if (file.isFile) item.put("file", send("images", file)) else item.put("path", layer.mode)
                }
                is TextEntityHolder -> item.put("type", "shape").put("width", entity.width).put("height", entity.height).put("color", entity.color)
                else -> continue
            }
            entities.put(item.put("index", index))
        }
        val blockList = JSONArray()
        // Counts new video blocks in list order, so the n-th one takes the n-th converted file, or
        // its own file if there is no such entry; blocks go in the order shown after drags.
        var video = 0
        for (block in blocks) {
            when (block.name) {
                "text" -> blockList.put(JSONObject().put("type", block.description).put("text", block.label ?: ""))
                "image" -> blockList.put(JSONObject().put("type", "image").put("file", send("images", File(block.imagePath))))
                "video" -> blockList.put(
                    if (block.linkText.isNotEmpty()) JSONObject().put("type", "video").put("path", block.linkText)
                    else JSONObject().put("type", "video").put("file", send("videos", File(convertedVideoPaths.getOrNull(video++) ?: block.videoPath)))
                )
                "map" -> blockList.put(JSONObject().put("type", "map").put("location", block.tagText))
            }
        }
        page.put("entities", entities).put("blocks", blockList)
        // The canvas picture is attached as "image" next to the page JSON; tags each get a
        // trailing comma, e.g. "#a,#b,".
        request.addMultipartFile("image", pagePicture())
            .addMultipartParameter("token", prefs.token)
            .addMultipartParameter("ecosystem", prefs.env)
            .addMultipartParameter("title", pageTitle)
            .addMultipartParameter("description", description)
            .addMultipartParameter("tags", tags.joinToString("") { "$it," })
            .addMultipartParameter("lang", language)
            .addMultipartParameter("loc", city)
            .addMultipartParameter("lat", prefs.lat)
            .addMultipartParameter("long", prefs.lng)
            .addMultipartParameter("ispage", if (ispage) "1" else "0")
            .addMultipartParameter("page", page.toString())
        communityId?.let { request.addMultipartParameter("communityID", it) }
        // Editing adds req=edit and the page url; a new page sends neither.
        editUrl?.let { request.addMultipartParameter("req", "edit").addMultipartParameter("url", it) }
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.uploading__))
        progress.setCancelable(false)
        progress.show()
        request.build().getAsOkHttpResponse(object : OkHttpResponseListener {
            override fun onResponse(response: Response) {
                progress.dismiss()
                // Only status 200 counts as success; the dialog title says uploaded or updated
                // depending on whether editUrl is set.
                if (response.code() == 200) {
                    sendBroadcast(Intent("com.galmerix.broadcast.reload"))
                    AlertDialog.Builder(this@CreatePageActivity)
                        .setTitle(if (editUrl == null) R.string.upload_successful else R.string.update_succsful)
                        .setNeutralButton(R.string.ok, PageExitClickListener(this@CreatePageActivity)).show()
                } else {
                    failed(response.code())
                }
            }

            override fun onError(anError: ANError) {
                progress.dismiss()
                failed(anError.errorCode)
            }
        })
    }

    private fun failed(code: Int) {
        motionView!!.isLocked = false
        ViewUtils.showMessage(this, getString(R.string.something_went_wrong_upload) + code + ")")
    }

    /** The canvas over the page's background, as a JPEG file: the page's picture. */
    private fun pagePicture(): File {
        val view = motionView!!
        // At least 1 by 1, because createBitmap refuses a zero size, which a canvas not yet laid
        // out would have.
        val bitmap = Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // White goes under transparent areas, since JPEG keeps no alpha.
        canvas.drawColor(Color.WHITE)
        backgroundView!!.background?.let { background ->
            val bounds = background.copyBounds()
            // The background drawable is drawn stretched to the canvas's size, then its own bounds
            // are restored so the screen is unaffected.
            background.setBounds(0, 0, view.width, view.height)
            background.draw(canvas)
            background.bounds = bounds
        }
        // The canvas draws its entities on top.
        view.draw(canvas)
        val file = File(File(cacheDir, "page").apply { mkdirs() }, "page_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        return file
    }

    /** Asks for the page being edited, then puts its background, canvas and blocks back. */
    private fun loadPage() {
        AndroidNetworking.get(prefs.baseUrl + "getPage.py")
            .addQueryParameter("token", prefs.token)
            .addQueryParameter("url", editUrl)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    pageTitle = response.optString("title")
                    // Posted to the canvas so showPage runs after layout and sees its width and
                    // height; the title comes from the reply, or an empty string if absent.
                    motionView!!.post { showPage(response.getJSONObject("page")) }
                }

                override fun onError(anError: ANError) {
                    // A 401 sends the user to sign in again; any other error closes the editor
                    // after a message.
                    if (anError.errorCode == 401) {
                        ViewUtils.showMessage(this@CreatePageActivity, getString(R.string.logged_from_other_device))
                        startActivity(Intent(applicationContext, LoginSMSactivity::class.java))
                        finish()
                    } else {
                        Log.d("thp", "Error loading the page $anError")
                        ViewUtils.showMessage(this@CreatePageActivity, getString(R.string.something_went_wrong_msg))
                        finish()
                    }
                }
            })
    }

    private fun showPage(page: JSONObject) {
        val view = motionView!!
        val background = page.optString("background")
        if (background.isNotEmpty()) {
            // The background is downloaded by its path, and PageBackgroundCallback also gets that
            // path.
            AndroidNetworking.get(prefs.baseUrl + background).build().getAsBitmap(PageBackgroundCallback(this, background))
        }
        val entities = page.getJSONArray("entities")
        for (i in 0 until entities.length()) {
            val item = entities.getJSONObject(i)
            // Texts and shapes are rebuilt now; anything else is a picture and waits in
            // pendingImages.
            val layer: TransformState = when (item.getString("type")) {
                "text" -> {
                    val state = TextTransformState()
                    state.text = item.getString("text")
                    state.style = Snapshot().apply {
                        index = item.getInt("color")
                        weight = item.getDouble("size").toFloat()
                        label = item.optString("font").ifEmpty { null }
                    }
                    state.bold = item.optBoolean("bold")
                    state.italic = item.optBoolean("italic")
                    state.underline = item.optBoolean("underline")
                    // A missing align falls back to centre.
                    state.alignment = Layout.Alignment.valueOf(item.optString("align", "ALIGN_CENTER"))
                    view.addEntity(TextEntityWrapper(state, view.width, view.height, fontManager, applicationContext, i, 0, view.width, 10))
                    state
                }
                "shape" -> {
                    val shape = TextEntityHolder(TransformState(), view.width, view.height, applicationContext, i, 0, item.getInt("width"), item.getInt("height"))
                    shape.setColor(item.getInt("color"))
                    view.addEntity(shape)
                    shape.layer
                }
                else -> {
                    // Grouped by path with its index and a canvas mark, so one download serves
                    // every use of the same picture.
                    pendingImages.getOrPut(item.getString("path")) { ArrayList() }.add(item.put("index", i).put("canvas", true))
                    continue
                }
            }
            place(layer, item)
        }
        val blockItems = page.getJSONArray("blocks")
        for (i in 0 until blockItems.length()) {
            val item = blockItems.getJSONObject(i)
            // Headers, paragraphs, maps and videos become blocks now; loaded videos keep their
            // server path in linkText, so createPage won't compress them, and they play from
            // baseUrl plus that path; anything else is a picture and waits.
            val block = when (val type = item.getString("type")) {
                "header", "paragraph" -> MediaPreview(nextId++, "text", type, "", "").apply { label = item.getString("text") }
                "map" -> MediaPreview(nextId++, "map", "", "", "").apply { tagText = item.getString("location") }
                "video" -> MediaPreview(nextId++, "video", "", "", prefs.baseUrl + item.getString("path")).apply { linkText = item.getString("path") }
                else -> {
                    pendingImages.getOrPut(item.getString("path")) { ArrayList() }.add(item.put("index", i))
                    continue
                }
            }
            // i is the block's place in the saved list, used to place blocks that arrive later.
            insertLoadedBlock(block, i)
        }
        // A copy of the keys is taken before the downloads are started.
        for (path in pendingImages.keys.toList()) {
            AndroidNetworking.get(prefs.baseUrl + path).build().getAsBitmap(PageImageRequestListener(this, path))
        }
        view.unselectEntity()
    }

    private fun insertLoadedBlock(block: MediaPreview, index: Int) {
        blockOrder[block.id] = index
        // Inserted after every block whose saved place is smaller; blocks added on this screen
        // have none and count as last. For example, with saved blocks 0 and 2 shown, picture block
        // 1 arriving later lands at position 1.
        val at = blocks.count { (blockOrder[it.id] ?: Int.MAX_VALUE) < index }
        blocks.add(at, block)
        blocksAdapter.notifyItemInserted(at)
    }

    private fun place(layer: TransformState, item: JSONObject) {
        layer.panX = item.getDouble("x").toFloat()
        layer.panY = item.getDouble("y").toFloat()
        layer.zoom = item.getDouble("zoom").toFloat()
    }

    /** The bitmap of a picture of the edited page: onto the canvas at its place, or into its block. */
    private fun showLoadedImage(path: String, bitmap: Bitmap) {
        // Every item waiting on this path is served; a path with nothing waiting returns at once.
        for (item in pendingImages.remove(path) ?: return) {
            val index = item.getInt("index")
            if (item.optBoolean("canvas")) {
                val view = motionView!!
                // The second post runs after AddEntityRunnable in the canvas's queue and takes the
                // last entity as the one just added; it gets its saved position and zoom, then the
                // list is sorted back into saved order, with entities lacking an index last.
                view.post(AddEntityRunnable(this, path, 0, bitmap, index, 0))
                view.post {
                    place(view.entities.last().layer, item)
                    view.entities.sortWith(compareBy { it.index ?: Int.MAX_VALUE })
                    view.unselectEntity()
                }
            } else {
                val file = File(File(cacheDir, "page").apply { mkdirs() }, "block_${System.nanoTime()}.jpg")
                // The block's bitmap is written to a cache JPEG so the block has a file to send on
                // upload.
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                insertLoadedBlock(MediaPreview(nextId++, "image", "", file.path, ""), index)
            }
        }
    }

    private fun alignText(alignment: Layout.Alignment) {
        val entity = getCurrentTextEntity(this) ?: return
        val view = motionView!!
        entity.getLayer().alignment = alignment
        entity.update()
        // Half the drawn width, e.g. width 200 at zoom 1.5 gives 150; left then sets panX to 150,
        // right on a 1080-wide canvas to 930, and centre to 540.
        val half = entity.width * entity.layer.zoom / 2f
        entity.layer.panX = when (alignment) {
            Layout.Alignment.ALIGN_NORMAL -> half
            Layout.Alignment.ALIGN_OPPOSITE -> view.width - half
            else -> view.width / 2f
        }
        view.invalidate()
    }

    private fun toggleStyle(change: (TextTransformState) -> Unit) {
        // Nothing happens without a selected text; otherwise the change is applied, the entity
        // rebuilt and the canvas redrawn.
        val entity = getCurrentTextEntity(this) ?: return
        change(entity.getLayer())
        entity.update()
        motionView!!.invalidate()
    }

    companion object {
        /** The selected text of the canvas, or null. */
        @JvmStatic
        fun getCurrentTextEntity(activity: CreatePageActivity): TextEntityWrapper? =
            activity.motionView?.selectedEntity as? TextEntityWrapper

        /** Shows bitmap as the page's background; id is its path on the server ("" for a picture picked here). */
        @JvmStatic
        fun setPageBackground(activity: CreatePageActivity, id: String, bitmap: Bitmap) {
            // pageId is what uploadPage sends as "background" when no file was picked on this
            // screen.
            activity.pageId = id
            activity.backgroundView!!.background = BitmapDrawable(activity.resources, bitmap)
        }

        @JvmStatic
        fun onImageLoaded(activity: CreatePageActivity, path: String, bitmap: Bitmap) = activity.showLoadedImage(path, bitmap)

        /** The colour of the selected text (FontSizeListener). */
        @JvmStatic
        fun pickTextColor(activity: CreatePageActivity) {
            // Without a selected text no picker opens.
            if (getCurrentTextEntity(activity) == null) return
            ColorPicker(activity).setOnChooseColorListener(FontSizeListener(activity)).show()
        }

        @JvmStatic
        fun toggleBold(activity: CreatePageActivity) = activity.toggleStyle { it.bold = !it.bold }

        @JvmStatic
        fun toggleItalic(activity: CreatePageActivity) = activity.toggleStyle { it.italic = !it.italic }

        @JvmStatic
        fun toggleUnderline(activity: CreatePageActivity) = activity.toggleStyle { it.underline = !it.underline }

        /** The selected text's lines to the left, and the text to the canvas's left edge. */
        @JvmStatic
        fun alignTextLeft(activity: CreatePageActivity) = activity.alignText(Layout.Alignment.ALIGN_NORMAL)

        @JvmStatic
        fun alignTextCenter(activity: CreatePageActivity) = activity.alignText(Layout.Alignment.ALIGN_CENTER)

        @JvmStatic
        fun alignTextRight(activity: CreatePageActivity) = activity.alignText(Layout.Alignment.ALIGN_OPPOSITE)

        /** A picture block at the end of the blocks. */
        @JvmStatic
        fun insertImage(activity: CreatePageActivity) {
            // Mode 2 appends whatever the index; the index is the place the new block will take.
            activity.selectedImageIndex = activity.blocks.size
            activity.selectedImageMode = 2
            activity.openImageChooser()
        }

        @JvmStatic
        fun savePage(activity: CreatePageActivity) = activity.onCreatePageClicked()
    }
}
