/*
 * Composes a post around one kind of media (images, video, audio or a PDF) and either uploads it
 * or edits an existing post's details. handleIncomingIntent picks the mode from the launching
 * intent (a share from another app, an in-app picker or camera request, or a post to edit) and
 * records it in mediaType and source. Picked content is previewed, then handed to PickiT, whose
 * completion callback stores the resolved file paths that the upload button later reads. That
 * button sends a multipart upload chosen by mediaType, or a GET to editContents.py when editing,
 * and the response listeners receive this activity.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.ext.hide
import app.ext.newPlayer
import app.ext.show
import app.ext.showToast
import app.prefs.PrefsStore
import app.data.post.CommunityPost
import app.comments.model.ImagePagerAdapter
import app.content.upload.CancelUploadListener
import app.content.upload.CaptureImageAction
import app.content.upload.DefaultDialogClickListener
import app.content.upload.FinishActivityClickListener
import app.content.upload.FinishDialogClickListener
import app.content.upload.PickAudioAction
import app.content.upload.PickImageAction
import app.content.upload.PickPdfAction
import app.content.upload.PickVideoAction
import app.content.upload.UploadListener
import app.content.upload.UploadProgressListener
import app.content.upload.UploadResponseListener
import app.image.CityCallback
import app.image.LanguageDetectCallback
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.ANRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.galmerix.vukasocial.R
import com.example.videocompressionlibrary.VideoCompress
import com.galmerix.vukasocial.ui.ExitHelper
import com.galmerix.vukasocial.utils.AppBaseActivity
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.greenfrvr.hashtagview.HashtagView
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.hootsuite.nachos.NachoTextView
import com.hootsuite.nachos.chip.ChipSpan
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import id.zelory.compressor.Compressor
import androidx.appcompat.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import nl.changer.audiowife.AudioWife
import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Implements PickiTCallbacks so that every mediaPicker.getPath call in this class reports its
 * resolved file path back through PickiTonCompleteListener.
 */
class ContentUploadActivity : AppBaseActivity(), PickiTCallbacks {


    /**
     * Local file paths of the images to upload. It is created in onCreate, replaced by a fresh
     * list when a gallery result arrives, and appended to by PickiT completions and by
     * createImageFile.
     */
    private lateinit var uploadImagesPath: ArrayList<String>
    /**
     * ExoPlayer previewing the picked, shared or edited video. Whether it is non-null also decides
     * what onBackPressed does.
     */
    private var player: SimpleExoPlayer? = null
    private var audioPath: String? = null
    /**
     * Path sent as the video part: first the resolved original, then the compressed copy if
     * compressPickedVideo finishes while this still holds the same path.
     */
    private var videoPath: String? = null
    /**
     * Selected media kind, matching the upload branches: 1003 images, 1001 video, 1000 audio, 1007
     * PDF. The camera request 1004 is stored as 1003, and the value stays 0 when the intent sets
     * none.
     */
    private var mediaType: Int? = 0
    /**
     * "direct" for a share intent and "fromapp" when started with extras; PickiTonCompleteListener
     * branches on it, and it stays empty when there are no extras.
     */
    private var source: String = ""
    /**
     * Resolves content URIs to file paths asynchronously; its temporary file is deleted on back
     * and when the activity is destroyed for good.
     */
    private lateinit var mediaPicker: PickiT
    private lateinit var preferences: PrefsStore
    /**
     * True only after handleIncomingIntent has loaded a post from the "data" extra. It switches
     * the upload button from a multipart upload to the edit request.
     */
    private var isEditing = false
    /**
     * Sent as communityID with new uploads, and only when the intent extras set isFromCommunity.
     */
    private var communityId: String? = null
    /**
     * Post being edited. It is set together with isEditing, and the edit request reads it with !!.
     */
    private var contentItem: CommunityPost? = null
    /**
     * Set only by PickiT completions outside the "direct" branch, because a share never selects
     * PDF.
     */
    private var pdfPath: String? = null

    /**
     * Current hashtags, each stored as its chip text. The tag dialog or the edited post fills it,
     * the upload sends it comma-joined, and the success methods clear it.
     */
    private val hashTags = ArrayList<String>()

    // Views of activity_content_upload (formerly kotlinx.android.synthetic)
    private val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    /**
     * Each getter calls findViewById on every access, so these views are usable only after
     * setContentView in onCreate.
     */
    private val userAvatar: ImageView get() = findViewById(R.id.userAvatar)
    private val postViewPagerTab: TabLayout get() = findViewById(R.id.postViewPagerTab)
    private val contentImages: ViewPager get() = findViewById(R.id.contentImages)
    private val contentImage: ImageView get() = findViewById(R.id.contentImage)
    private val contentVideo: PlayerView get() = findViewById(R.id.contentVideo)
    private val audiolayout: View get() = findViewById(R.id.audiolayout)
    private val contentPDF: View get() = findViewById(R.id.contentPDF)
    private val pdfname: TextView get() = findViewById(R.id.pdfname)
    private val pdfsize: TextView get() = findViewById(R.id.pdfsize)
    private val userName: TextView get() = findViewById(R.id.userName)
    private val userLocation: TextView get() = findViewById(R.id.userLocation)
    private val textCaption: EditText get() = findViewById(R.id.textCaption)
    private val textLanguage: EditText get() = findViewById(R.id.textLanguage)
    private val textCity: EditText get() = findViewById(R.id.textCity)
    private val uploadContent: Button get() = findViewById(R.id.uploadContent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_upload)


        //initializing toolbar
        setSupportActionBar(toolbar)
        //showing actionbar for addition
        supportActionBar!!.title = getString(R.string.add)

        // Stored user data (avatar, name, coordinates, token, base URL, ecosystem) comes from here
        // for both display and every request.
        preferences = PrefsStore(this)

        // uploadImagesPath and mediaPicker must exist before handleIncomingIntent runs, because
        // that method may add a path or start a picker whose results use them.
        uploadImagesPath = ArrayList()

        //initializing media picker
        mediaPicker = PickiT(this, this)

        // Reset before reading the intent, which sets it back to true only for an edit.
        isEditing = false

        handleIncomingIntent()


        Glide.with(applicationContext)
            .load("https://${preferences.avatar}")
            .placeholder(R.drawable.ic_account_circle_gray)
            .transform(CircleCrop())
            .into(userAvatar)


        //tab indicator for the image pager
        postViewPagerTab.setupWithViewPager(contentImages)


        //setting username and location
        userName.text = preferences.userName
        // Turns the stored coordinates into a place name for the label under the user name, taking
        // only the first geocoder match.
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            val lat = preferences.latitude!!.toDouble()
            val lon = preferences.longitude!!.toDouble()
            val addresses: List<Address> = geocoder.getFromLocation(lat, lon, 1)
            // Prefers the city (locality) and falls back to the country name when locality is null
            // or empty.
            val userlocation = if (!addresses[0].locality.isNullOrEmpty()) {
                addresses[0].locality
            } else {
                addresses[0].countryName
            }
            userLocation.show()
            userLocation.text = userlocation
        } catch (e: Exception) {
            // Any exception, such as missing or non-numeric stored coordinates, a geocoder error,
            // or an empty address list, hides the location label.
            userLocation.hide()
        }

        // Main hashtag field on the screen: space is registered as a chip terminator, so typed
        // words become chips.
        findViewById<NachoTextView>(R.id.hashTags).also {
            it.addChipTerminator(' ', 2)
        }
        // Suggested tags offered in the picker dialog, loaded once and reused for every opening.
        val list = resources.getStringArray(R.array.hashtags).toList()
        //showing the select dialog
        findViewById<NachoTextView>(R.id.hashTags).setOnClickListener {

            (applicationContext.getSystemService(Activity.INPUT_METHOD_SERVICE)
                    as InputMethodManager).hideSoftInputFromWindow(
                (currentFocus ?: View(this)).windowToken,
                0
            )
            // Shared with HashtagTokenizer, which adds each created chip's text, and with
            // TagSelectListener, which skips suggestions already in it. It is new for each dialog,
            // so it starts empty.
            val tags = ArrayList<String>()
            // A new dialog is built on every tap of the field, after the soft keyboard is hidden.
            // It is shown before its views are looked up, because setContentView alone is enough
            // for findViewById.
            val dialog = Dialog(this).also {
                it.setContentView(R.layout.tags_selection_dialog)
                it.show()
            }
            val hashTagsview = dialog.findViewById<HashtagView>(R.id.tags_dialog_tagview)
            val okBtn = dialog.findViewById<Button>(R.id.tags_dialog_okbtn)
            val cancelBtn = dialog.findViewById<Button>(R.id.tags_dialog_cancelbtn)
            val view = dialog.findViewById<NachoTextView>(R.id.nachotext)

            view.also {
                it.addChipTerminator(' ', 2)
            }
            // Pre-fills the dialog with the current tags separated by spaces, so each one is
            // chipped again, for example "#a #b ".
            if (hashTags.isNotEmpty()) {
                val builder = StringBuilder()
                hashTags.forEach {
                    builder.append(it)
                    builder.append(' ')
                }
                view.setText(builder)
            }

            // HashtagTokenizer creates the chips, prefixing '#' where missing and recording each
            // chip's text in tags.
            view.setChipTokenizer(
                SpanChipTokenizer(
                    this,
                    HashtagTokenizer(tags),
                    ChipSpan::class.java
                )
            )

            // Chip text is white; the colour string is parsed on every dialog opening.
            view.setChipTextColor(Color.parseColor("#ffffff"))
            hashTagsview.setData(list)
            // Tapping a suggestion appends it to the dialog's chip field, unless tags already
            // holds it.
            hashTagsview.addOnTagClickListener(TagSelectListener(tags, view))

            // OK rebuilds hashTags from the dialog's chips and, if the count is allowed, copies
            // them into the main field as space-separated text.
            okBtn.setOnClickListener {
                hashTags.clear()
                // Chips any text typed after the last space, so a final tag without a trailing
                // space still counts.
                view.chipifyAllUnterminatedTokens()
                view.chipAndTokenValues.forEach {
                    hashTags.add(it.toString())
                }
                val builder = StringBuilder()
                // At most five tags: with five the main field is updated and the dialog closes;
                // with six the dialog stays open and shows the error.
                if (hashTags.size < 6) {
                    hashTags.forEach {
                        builder.append(it).append(" ")
                    }
                    findViewById<NachoTextView>(R.id.hashTags).setText(builder)
                    dialog.cancel()
                } else {
                    view.error = getString(R.string.maxim_5_tags_only)
                }
            }
            cancelBtn.setOnClickListener(CancelClickListener(dialog))

        }


            // Detects the caption's language on every edit and writes the result into
            // textLanguage.
            textCaption.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Below four characters nothing happens. At exactly four the language field is
                    // cleared. From five on, each keystroke sends the whole caption, URL-encoded,
                    // to the language-detection service, and LanguageDetectCallback is given
                    // textLanguage for the result.
                    if (p0!!.length >= 4) {
                        val language = textLanguage
                        val text = p0.toString()
                        if (text.length > 4) {
                            AndroidNetworking.get(
                                "https://ws.detectlanguage.com/0.2/detect?q=" +
                                        URLEncoder.encode(text, "UTF-8") +
                                        "&key=DETECTLANGUAGE_API_KEY"
                            ).build()
                                .getAsJSONObject(LanguageDetectCallback(arrayOf(""), language))
                        } else {
                            language.setText("")
                        }
                    }
                }

                override fun afterTextChanged(p0: Editable?) {

                }

            })

        //getting the current  city
        val prefs = applicationContext.getSharedPreferences("GALMERIX", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // The base URL comes from the GALMERIX shared preferences, not from PrefsStore.baseUrl as
        // used elsewhere. getCity.py is appended directly, so the stored value must end with a
        // slash.
        val baseurl = prefs.getString("baseurl", "")
        val url = "${baseurl}getCity.py"

        // CityCallback is given textCity to receive the city from the JSON array response; this
        // lookup runs once per onCreate.
        val anvilCallback =  CityCallback(arrayOf(""), textCity)
        AndroidNetworking.get(url).build().getAsJSONArray(anvilCallback)

        // Sends a new post, or the edited details when isEditing is true.
        uploadContent.setOnClickListener {

            if (isEditing.not()) {
                // A new upload needs a non-empty caption; otherwise the caption field shows an
                // error and nothing is sent.
                if (textCaption.text.toString() != "") {
                    var httpRequest: ANRequest.MultiPartBuilder<*>? = null
                    // Each media kind has its own endpoint (baseUrl plus script name) and its own
                    // file part name. Video and audio also send a fixed category value.
                    when (mediaType) {
                        1003 -> {
                            httpRequest = AndroidNetworking.upload(preferences.baseUrl + "uploadImages.py")
                            for (imagePath in uploadImagesPath) {
                                // Every image is recompressed with Compressor before the request
                                // is built, and all of them go under the same part name "images",
                                // so the server receives them as repeated parts.
                                val compressedImage = Compressor(this).compressToFile(File(imagePath))
                                httpRequest.addMultipartFile("images", compressedImage)
                            }
                        }
                        1001 -> {
                            httpRequest = AndroidNetworking.upload(preferences.baseUrl + "uploadVideo.py")
                            // videoPath may already point to the compressed cache copy made by
                            // compressPickedVideo.
                            httpRequest.addMultipartFile("video", File(videoPath!!))
                            httpRequest.addMultipartParameter("category", "100")
                        }
                        1000 -> {
                            httpRequest = AndroidNetworking.upload(preferences.baseUrl + "uploadAudio.py")
                            httpRequest.addMultipartFile("audio", File(audioPath!!))
                            httpRequest.addMultipartParameter("category", "101")
                        }
                        1007 -> {
                            httpRequest = AndroidNetworking.upload(preferences.baseUrl + "uploadPdf.py")
                            httpRequest.addMultipartFile("pdf", File(pdfPath!!))
                        }
                    }
                    // Tags are joined with a trailing comma, for example ["#a", "#b"] becomes
                    // "#a,#b,", and an empty list gives an empty string.
                    val tags: StringBuilder = StringBuilder()
                    for (tag in hashTags) {
                        tags.append(tag).append(",")
                    }
                    // The horizontal progress dialog cannot be dismissed by back or outside taps,
                    // so only its neutral button or the response listeners end it.
                    val progressDailog = ProgressDialog(this)
                    progressDailog.setMessage("Uploading...")
                    progressDailog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    progressDailog.setCancelable(false)
                    progressDailog.progress = 0
                    // The cancel button's listener is created before the request exists; the
                    // request is attached to it after build.
                    val cancelUpload = CancelUploadListener(DefaultDialogClickListener)
                    progressDailog.setButton(
                        DialogInterface.BUTTON_NEUTRAL,
                        "Cancel upload",
                        cancelUpload
                    )
                    progressDailog.show()
                    // Fields common to all media kinds: the stored token, ecosystem and
                    // coordinates, an always empty title, and the caption, language and city as
                    // currently typed.
                    httpRequest!!.addMultipartParameter("token", preferences.token)
                        .addMultipartParameter("title", "")
                        .addMultipartParameter("ecosystem", preferences.ecosystem)
                        .addMultipartParameter(
                            "description",
                            findViewById<EditText>(R.id.textCaption).text.toString()
                        )
                        .addMultipartParameter(
                            "tags",
                            tags.toString()
                        )
                        .addMultipartParameter(
                            "lang",
                            findViewById<EditText>(R.id.textLanguage).text.toString()
                        )
                        .addMultipartParameter(
                            "loc", findViewById<EditText>(R.id.textCity).text.toString()
                        )
                        .addMultipartParameter(
                            "lat",
                            preferences.latitude
                        )
                        .addMultipartParameter(
                            "long",
                            preferences.longitude
                        )
                        .also {
                            // communityID is added only when the screen was opened from a
                            // community.
                            if (communityId != null) it.addMultipartParameter(
                                "communityID",
                                communityId
                            )
                        }

                    // The built request is assigned to cancelUpload before getAsOkHttpResponse
                    // starts it, so the cancel button has a request to act on from the start.
                    // Progress goes to the dialog, and the response goes to
                    // UploadResponseListener.
                    httpRequest.build().also { cancelUpload.request = it }
                        .setUploadProgressListener(UploadProgressListener(progressDailog))
                        .getAsOkHttpResponse(UploadResponseListener(this, progressDailog))
                } else // handle if textCaption not filled
                    textCaption.error = "Please fill details"
            } else {
                // The edit path sends no file, only the post's details, with its own progress
                // dialog.
                val progressDialog = ProgressDialog(this)
                progressDialog.setMessage(getString(R.string.uploading__))
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                progressDialog.setCancelable(false)
                progressDialog.show()

                val url = preferences.baseUrl + "editContents.py"

                // GET parameters identify the post by type and url. The type gets an "s" appended,
                // so "image" becomes "images", and tags are sent in the list's toString form, for
                // example "[#a, #b]".
                AndroidNetworking.get(url)
                    .addQueryParameter("type", "${contentItem!!.type}s")
                    .addQueryParameter("url", contentItem!!.url)
                    .addQueryParameter("tags", hashTags.toString())
                    .addQueryParameter("language", textLanguage.text.toString())
                    .addQueryParameter("location", textCity!!.text.toString())
                    .addQueryParameter("lat", preferences.latitude)
                    .addQueryParameter("lng", preferences.longitude)
                    .addQueryParameter("description", textCaption.text.toString())
                    .build()
                    .getAsString(UploadListener(this, progressDialog))
            }
        }
    }


    /**
     * Receives the file path PickiT resolved from a content URI. What it fills depends on source
     * and mediaType; it ignores progress and start events.
     */
    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        reason: String?
    ) {
        // Share intents: images are only collected, because handleImageIntent already previews the
        // shared image in contentImage, and a null path is skipped.
        if (source == "direct") {
            when (mediaType) {
                1003 -> {
                    if (path != null) {
                        uploadImagesPath.add(path)
                    }
                }
                1001 -> {
                    // A null path leaves videoPath unchanged; otherwise the video is stored and a
                    // compressed copy is started.
                    if (path == null) return
                    videoPath = path
                    compressPickedVideo(path)
                }
                1000 -> {
                    if (path == null) return
                    audioPath = path
                }
            }
        } else {
            // In-app picks: these values are taken even when the path is null, except images,
            // which require a path.
            when (mediaType) {
                1003 -> {
                    // Each completion rebuilds the pager adapter over the whole list, so three
                    // picked images reset the pager three times and it ends showing all three.
                    uploadImagesPath.add(path!!)
                    contentImages.adapter = ImagePagerAdapter(this, uploadImagesPath)
                }
                1001 -> {
                    videoPath = path
                    if (path != null) compressPickedVideo(path)
                }
                1000 -> {
                    audioPath = path
                }
                1007 -> {
                    pdfPath = path
                }
            }
        }
    }

    /**
     * Progress from PickiT is not shown.
     */
    override fun PickiTonProgressUpdate(progress: Int) {
    }

    /**
     * Handles the camera, gallery, video, audio and PDF pickers. The request codes match the
     * mediaType values, plus 1004 for the camera.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera result: the last path in uploadImagesPath is the file createImageFile made for
        // this capture. It is shown on success; on cancel it is removed from the list and deleted.
        if (requestCode == 1004 && uploadImagesPath.isNotEmpty()) {
            if (resultCode == Activity.RESULT_OK) {
                contentImage.show()
                Glide.with(this).load(File(uploadImagesPath.last())).into(contentImage)
            } else {
                File(uploadImagesPath.removeAt(uploadImagesPath.size - 1)).delete()
            }
        }

        // Every non-OK result, including a cancelled camera shot, ends in the "Nothing selected"
        // dialog at the bottom.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1003) {
                // A new gallery pick replaces any earlier selection instead of adding to it.
                uploadImagesPath = ArrayList()
                // Several images come as clipData; each is resolved separately and shown in the
                // pager as completions arrive.
                if (data!!.clipData != null) {
                    contentImages.show()
                    for (i in 0 until data.clipData!!.itemCount) {
                        val uri = data.clipData!!.getItemAt(i).uri
                        mediaPicker.getPath(uri, Build.VERSION.SDK_INT)
                    }
                } else if (data.data != null) {
                    // A single image comes as data and is previewed directly in contentImage while
                    // its path is resolved.
                    val imageUri = data.data
                    Glide.with(this)
                        .load(imageUri)
                        .priority(Priority.HIGH)
                        .into(contentImage)
                    mediaPicker.getPath(imageUri, Build.VERSION.SDK_INT)
                }
            }

            // A video is accepted only if its duration is below the stored limit, and only then is
            // it previewed and resolved.
            if (requestCode == 1001) {
                val uri = data!!.data

                if (uri != null) {
                    // The retriever is released in finally, whether reading the duration succeeds
                    // or not. A failure leaves time null.
                    val retriever = MediaMetadataRetriever()
                    val time = try {
                        retriever.setDataSource(
                            this,
                            uri
                        )
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    } catch (e: Exception) {
                        null
                    } finally {
                        retriever.release()
                    }


                    try {
                        // The duration is in milliseconds, divided into whole minutes: 599000 ms
                        // gives 9, and 600000 ms gives 10.
                        val timeInMinuts = time!!.toLong() / 60000
                        // With the default limit of 10, a 9-minute result is accepted, while
                        // exactly 10 minutes or more is rejected. A null duration throws and lands
                        // in the generic failure dialog below.
                        if (timeInMinuts < preferences.sharedPreferences.getInt("SIZEALLOWED", 10)) {
                            contentVideo.show()
                            player = newPlayer(
                                applicationContext, DefaultTrackSelector()
                            )

                            val dataSourceFactory = DefaultDataSourceFactory(
                                applicationContext,
                                Util.getUserAgent(applicationContext, "DEMO CLIENT")
                            )

                            val videoSource = ExtractorMediaSource(
                                uri,
                                dataSourceFactory,
                                DefaultExtractorsFactory(),
                                null,
                                null
                            )
                            contentVideo.player = player
                            player!!.prepare(videoSource, true, true)
                            player!!.playWhenReady = false
                            // The path is resolved only for an accepted video, so a rejected one
                            // never sets videoPath.
                            mediaPicker.getPath(uri, Build.VERSION.SDK_INT)

                        } else {
                            // Reselect uses action 0, which re-runs the storage check with
                            // PickVideoAction.
                            AlertDialog.Builder(this).also {
                                it.setTitle("Video selection failed")
                                it.setMessage(
                                    "Your video is more than ${
                                        preferences.sharedPreferences.getInt(
                                            "SIZEALLOWED",
                                            10
                                        )
                                    } minute. Please try another one"
                                )
                                it.setPositiveButton(
                                    "Reselect", DialogActionListener(
                                        0,
                                        this@ContentUploadActivity
                                    )
                                )
                            }.show()
                        }
                    } catch (ex: Exception) {
                        // Any exception above, such as a missing duration or a player setup error,
                        // shows this dialog. Reselect (1) picks again and Close (2) finishes.
                        AlertDialog.Builder(this).also {
                            it.setTitle("Video selection failed")
                            it.setMessage(
                                "Something went wrong... :("
                            )
                            it.setPositiveButton(
                                "Reselect", DialogActionListener(
                                    1,
                                    this@ContentUploadActivity
                                )
                            )
                            it.setNegativeButton(
                                "Close", DialogActionListener(
                                    2,
                                    this@ContentUploadActivity
                                )
                            )
                        }.show()
                    }
                }

            }

            // Binds the picked audio to the AudioWife singleton's play, pause, seek and time
            // views, then resolves its path.
            if (requestCode == 1000) {
                val uri = data!!.data
                if (uri != null) {
                    val me = AudioWife.getInstance()
                    me.init(this, uri)
                    me.setPlayView(findViewById(R.id.play))
                    me.setPauseView(findViewById(R.id.pause))
                    me.setSeekBar(findViewById(R.id.media_seekbar))
                    me.setRuntimeView(findViewById(R.id.run_time))
                    me.setTotalTimeView(findViewById(R.id.total_time))
                    mediaPicker.getPath(uri, Build.VERSION.SDK_INT)
                }
            }
            // The PDF card is shown even if the result carries no URI.
            if (requestCode == 1007) {
                contentPDF.show()
                val uri = data!!.data

                if (uri != null) {
                    // The file name is the text after the URI path's last '/', or null when there
                    // is no slash.
                    pdfname.text = uri.path!!.run {
                        val cut: Int = this.lastIndexOf('/')
                        if (cut != -1) {
                            this.substring(cut + 1)
                        } else null
                    }
                    val file = File(uri.path!!)
                    // Size is computed from File(uri.path) and truncated to whole kilobytes: 2560
                    // bytes shows "2 KB", and 1023 shows "0 KB".
                    val fileSizeInBytes = file.length()
                    val fileSizeInKB = fileSizeInBytes / 1024
                    pdfsize.text = fileSizeInKB.toString() + " KB"
                    mediaPicker.getPath(uri, Build.VERSION.SDK_INT)
                }


            }
        } else {
            // OK (action 3) re-runs the intent handling, which starts the picker again, and Exit
            // (action 4) behaves like back.
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Nothing selected")
            builder.setMessage("Please select a file for upload")
            builder.setPositiveButton(
                "OK", DialogActionListener(
                    3,
                    this@ContentUploadActivity
                )
            ).setNegativeButton(
                "Exit", DialogActionListener(
                    4,
                    this@ContentUploadActivity
                )
            )
            builder.show()
        }
    }

    override fun PickiTonStartListener() {
    }

    /**
     * Inflates the menu that holds the close item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.optionmenu_contentupload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Close runs the back logic and then always finishes, even when onBackPressed only
        // released the player. Every item is reported as handled.
        if (item.itemId == R.id.close) {
            onBackPressed()
            finish()
        }
        return true
    }

    /**
     * While a player exists, back only releases it and sets it to null; the next back finishes.
     * ExitHelper.onExit and the temporary file deletion run each time.
     */
    override fun onBackPressed() {
        ExitHelper.onExit()
        mediaPicker.deleteTemporaryFile()
        if (player != null) {
            player!!.release()
            player = null
        } else {
            finish()
        }
    }

    /**
     * Decides the mode from the launching intent and sets mediaType, source, isEditing and
     * communityId. It runs from onCreate and again from reloadIntentPublic.
     */
    private fun handleIncomingIntent() {

        val action: String? = intent.action
        val type: String? = intent.type
        // A share: the MIME prefix picks the media kind, and the matching handler runs only after
        // storage permission is granted; a denial only shows a toast.
        if (Intent.ACTION_SEND == action && type != null) {

            source = "direct"
            if (type.startsWith("image/")) {
                mediaType = 1003
                Permissions.check(
                    this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    null,
                    null,
                    object : PermissionHandler() {
                        override fun onGranted() {
                            handleImageIntent(intent)
                        }

                        override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                            super.onDenied(context, deniedPermissions)
                            showToast(
                                this@ContentUploadActivity,
                                getString(R.string.error_permission_rejected)
                            )
                        }
                    })
            }

            if (type.startsWith("video/")) {
                mediaType = 1001
                Permissions.check(
                    this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    null,
                    null,
                    object : PermissionHandler() {
                        override fun onGranted() {
                            handleVideoIntent(intent)
                        }

                        override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                            super.onDenied(context, deniedPermissions)
                            showToast(
                                this@ContentUploadActivity,
                                getString(R.string.error_permission_rejected)
                            )
                        }
                    })
            }

            if (type.startsWith("audio/")) {
                mediaType = 1000
                Permissions.check(
                    this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    null,
                    null,
                    object : PermissionHandler() {
                        override fun onGranted() {
                            handleAudioIntent(intent)
                        }

                        override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                            super.onDenied(context, deniedPermissions)
                            showToast(
                                this@ContentUploadActivity,
                                getString(R.string.error_permission_rejected)
                            )
                        }
                    })
                mediaType = 1000
            }
        } else {
            // Started from inside the app, the extras choose between a created image, an edit, or
            // a picker by type code.
            if (intent.extras != null) {
                source = "fromapp"
                // An image already made in the app: its path is previewed and queued directly,
                // with no picker and no PickiT round trip.
                if (intent.extras!!.containsKey("ISFROMCREATEIMAG")) {
                    contentImage.show()
                    mediaType = 1003

                    Glide.with(this)
                        .load(intent.extras!!.getString("CREATEDPATH"))
                        .priority(Priority.HIGH)
                        .into(contentImage)
                    uploadImagesPath.add(intent.extras!!.getString("CREATEDPATH")!!)
                } else {
                    if (intent.extras!!.containsKey("data")) {

                        // Edit mode: the post's caption, city, language and tags are loaded into
                        // the fields, and its media is previewed from the server.
                        isEditing = true
                        contentItem = intent.extras!!.getSerializable("data") as CommunityPost
                        textCaption.setText(contentItem!!.description)
                        textCity.show()
                        textCity.setText(contentItem!!.location)
                        textLanguage.show()
                        textLanguage.setText(contentItem!!.language)

                        val tags = StringBuilder()
                        // Tags are stored comma-separated with a trailing comma; "#a,#b," splits
                        // into "#a", "#b" and "", and dropLastWhile removes the empty tail.
                        contentItem!!.tags.split(
                            ",".toRegex()
                        ).dropLastWhile {
                            it.isEmpty()
                        }.toTypedArray().forEach {
                            hashTags.add(it)
                            tags.append(it).append(" ")
                        }

                        findViewById<NachoTextView>(R.id.hashTags).addChipTerminator(' ', 2)
                        findViewById<NachoTextView>(R.id.hashTags).setText(tags)
                        // Only image, video and audio posts get a preview; any other type shows
                        // none.
                        when (contentItem!!.type) {
                            "image" -> {
                                contentImages.show()
                                val imgUrls = ArrayList<String>()
                                contentItem!!.imagePaths.split(
                                    ";".toRegex()
                                ).dropLastWhile {
                                    it.isEmpty()
                                }.toTypedArray().forEach {
                                    // A path that already contains the post's url is made absolute
                                    // with baseUrl alone; otherwise the url is inserted, so url
                                    // "u/12/" and part "p1.jpg" give baseUrl + "u/12/p1.jpg".
                                    val url = if (it.contains(contentItem!!.url)) {
                                        preferences.baseUrl + it
                                    } else {
                                        "${preferences.baseUrl}${contentItem!!.url}$it"
                                    }
                                    imgUrls.add(url)
                                }
                                contentImages.adapter =
                                    ImagePagerAdapter(
                                        this,
                                        imgUrls
                                    )
                            }
                            "video", "audio" -> {
                                // Video and audio posts are both previewed in the video player,
                                // streamed from baseUrl plus the post's url, and left paused.
                                contentVideo.show()
                                player = newPlayer(
                                    applicationContext, DefaultTrackSelector()
                                )

                                val dataSourceFactory = DefaultDataSourceFactory(
                                    applicationContext,
                                    Util.getUserAgent(applicationContext, "DEMO CLIENT")
                                )

                                val videoSource = ExtractorMediaSource(
                                    Uri.parse(preferences.baseUrl + contentItem!!.url),
                                    dataSourceFactory,
                                    DefaultExtractorsFactory(),
                                    null,
                                    null
                                )
                                contentVideo.player = player

                                player!!.prepare(videoSource, true, true)
                                player!!.playWhenReady = false
                            }

                        }
                        // The upload button now sends the edit request instead of an upload.
                        uploadContent.text = getString(R.string.updatedetails)
                    } else {
                        // Each code sets mediaType and asks for permissions, and the matching
                        // action receives this activity once they are handled. A code outside this
                        // set leaves mediaType at 0.
                        val type1 = intent.extras!!.getInt("type")
                        when (type1) {
                            1003 -> {
                                mediaType = 1003
                                Permissions.check(
                                    this,
                                    arrayOf(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ),
                                    null,
                                    null,
                                    PickImageAction(this)
                                )
                            }
                            1001 -> {
                                mediaType = 1001
                                Permissions.check(
                                    this,
                                    arrayOf(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ),
                                    null,
                                    null,
                                    PickVideoAction(this)
                                )
                            }
                            1000 -> {
                                mediaType = 1000
                                audiolayout.show()
                                Permissions.check(
                                    this,
                                    arrayOf(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ),
                                    null,
                                    null,
                                    PickAudioAction(this)
                                )
                            }
                            1004 -> {
                                // A camera capture is uploaded as an image, so mediaType is 1003,
                                // while the activity result arrives with 1004. The camera
                                // permission is requested as well.
                                mediaType = 1003
                                Permissions.check(
                                    this,
                                    arrayOf(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                    ),
                                    null,
                                    null,
                                    CaptureImageAction(this)
                                )
                            }
                            1007 -> {
                                mediaType = 1007
                                Permissions.check(
                                    this,
                                    arrayOf(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ),
                                    null,
                                    null,
                                    PickPdfAction(this)
                                )

                            }
                        }
                    }
                }

                // Reset on every run, so a repeated call without isFromCommunity clears a previous
                // community.
                communityId = null
                if (intent.extras!!.getBoolean("isFromCommunity")) {
                    communityId = intent.extras!!.getString("communityid")!!
                }
            } else {
                // With neither a share action nor extras, nothing is set and the screen stays
                // empty.
                return
            }
        }
    }

    /**
     * Makes a smaller copy of the picked video (VideoCompress) in the cache, which the upload then
     * sends in place of the original. Until it is ready, or if it fails, the original is sent.
     */
    private fun compressPickedVideo(path: String) {
        // Output goes to the cache dir under the source's base name; "/x/clip.mov" becomes
        // "compressed_clip.mp4". A later pick of a file with the same name reuses that output
        // name.
        val output = File(cacheDir, "compressed_" + File(path).nameWithoutExtension + ".mp4")
        VideoCompress.compressVideoMedium(path, output.path, object : VideoCompress.CompressListener {
            override fun onStart() {}
            override fun onProgress(percent: Float) {}
            override fun onFail() {}
            override fun onSuccess() {
                // Swapping only while videoPath still holds this path keeps a slow compression
                // from replacing a video picked after it. A failure leaves the original in place.
                if (videoPath == path) videoPath = output.path
            }
        })
    }

    /**
     * Creates the file the camera writes into, named JPEG_<timestamp>_<random digits>.jpg in the
     * app's external pictures folder. It is also queued for upload, and onActivityResult removes
     * it again if the capture is cancelled.
     */
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat(
            "yyyyMMdd_HHmmss"
        ).format(Date())
        val imageFileName: String = "JPEG_${timeStamp}_"
        val storageDir: File = applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            uploadImagesPath.add(this.path)
            Glide.with(this@ContentUploadActivity)
                .load(this)
                .into(contentImage)
        }
    }


    /**
     * The PickiT temporary file survives rotation but is deleted on a final destroy. The AudioWife
     * singleton is released either way.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!isChangingConfigurations) mediaPicker.deleteTemporaryFile()
        AudioWife.getInstance().release()
    }

    /**
     * Re-runs the storage permission check with PickVideoAction; DialogActionListener calls this
     * from the video Reselect buttons.
     */
    fun requestStoragePermissionPublic() {
        Permissions.check(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            null,
            null,
            PickVideoAction(this)
        )
    }

    /**
     * Exposes handleIncomingIntent to DialogActionListener (action 3), so the original request,
     * such as a picker, starts again.
     */
    fun reloadIntentPublic() {
        handleIncomingIntent()
    }

    /**
     * Announces a reload broadcast, shows an alert whose OK uses FinishActivityClickListener, then
     * clears the vuka/images folder and the tags.
     */
    fun showUploadSuccess() {
        val intent = Intent("com.galmerix.broadcast.reload")
        sendBroadcast(intent)

        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle(getString(R.string.upload_successful))
        alertDialog.setMessage(getString(R.string.content_upload_succsfull))
        alertDialog.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            getString(R.string.ok),
            FinishActivityClickListener(
                this
            )
        )
        alertDialog.show()
        // Only the direct files in external storage under vuka/images are deleted; subfolders are
        // not recursed into.
        val extStore = Environment.getExternalStorageDirectory().path
        val myDir = File(extStore, "vuka/images")
        if (myDir.isDirectory) {
            val children: Array<String>? = myDir.list()
            children?.forEach {
                File(myDir, it).delete()
            }
        }
        hashTags.clear()
    }

    /**
     * Same steps as showUploadSuccess, with the update message and FinishDialogClickListener on
     * the OK button.
     */
    fun showUpdateSuccess() {
        val intent = Intent("com.galmerix.broadcast.reload")
        sendBroadcast(intent)

        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle(getString(R.string.upload_successful))
        alertDialog.setMessage(getString(R.string.update_succsful))
        alertDialog.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            getString(R.string.ok),
            FinishDialogClickListener(
                this
            )
        )
        alertDialog.show()
        val extStore = Environment.getExternalStorageDirectory().path
        val myDir = File(extStore, "vuka/images")
        if (myDir.isDirectory) {
            val children: Array<String>? = myDir.list()
            children?.forEach {
                File(myDir, it).delete()
            }
        }
        hashTags.clear()
    }

    /**
     * The player view is shown even without a stream URI; only a URI builds a paused player and
     * resolves the path.
     */
    private fun handleVideoIntent(intent: Intent) {
        val videoUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        contentVideo.show()
        if (videoUri != null) {

            player = newPlayer(
                applicationContext, DefaultTrackSelector()
            )
            val dataSourceFactory = DefaultDataSourceFactory(
                applicationContext,
                Util.getUserAgent(applicationContext, "DEMO CLIENT")
            )

            val videoSource = ExtractorMediaSource(
                videoUri, dataSourceFactory, DefaultExtractorsFactory(),
                null, null
            )
            contentVideo.player = player

            player!!.prepare(videoSource, true, true)
            player!!.playWhenReady = false
            mediaPicker.getPath(videoUri, Build.VERSION.SDK_INT)
        }
    }

    /**
     * Rejects images shared from the current keyboard's own content provider with a "GIF not
     * supported" toast and closes; any other share is previewed and resolved. Only the first clip
     * item is checked, and clipData must be present.
     */
    private fun handleImageIntent(intent: Intent) {
        val clipData: ClipData = intent.clipData!!
        val sizeClipData: Int = clipData.itemCount
        val uri = clipData.getItemAt(0).uri
        // stays true unless the content comes from the keyboard's own provider
        var isSupported = true
        if (uri != null) {
            val addition: String? = uri.authority
            TextUtils.isEmpty(addition)
            val defInputMethod: String = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
            TextUtils.isEmpty(defInputMethod)
            // The default input method setting has the form "package/class", so the part before
            // '/' is the keyboard's package name.
            val component: String = defInputMethod.split("/")[0]
            //we try getting that IME provider's package info
            try {
                val packt = packageManager.getPackageInfo(
                    component,
                    PackageManager.GET_PROVIDERS
                )
                // A provider of that package whose authority equals the shared URI's authority
                // marks the content as unsupported.
                for (p in packt.providers.orEmpty()) {
                    if (TextUtils.equals(addition, p.authority)) {
                        isSupported = false
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // If the keyboard package cannot be found, the share is treated as supported.
                isSupported = true
            }
        }
        if (isSupported) {
            contentImage.show()
            val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            if (imageUri != null) {
                Glide.with(this)
                    .load(imageUri)
                    .priority(Priority.HIGH)
                    .into(contentImage)
            }
            // getPath is called even when EXTRA_STREAM is missing; the image path is queued when
            // PickiT completes.
            mediaPicker.getPath(imageUri, Build.VERSION.SDK_INT)
        } else {
            showToast(this, "GIF not supported")
            finish()
        }
    }

    /**
     * The audio controls are shown at once; AudioWife is bound and the path resolved only when the
     * share carries a stream URI.
     */
    private fun handleAudioIntent(intent: Intent) {
        audiolayout.show()
        val uris = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        if (uris != null) {
            val me = AudioWife.getInstance()
            me.init(this, uris)
            me.setPlayView(findViewById(R.id.play))
            me.setPauseView(findViewById(R.id.pause))
            me.setSeekBar(findViewById(R.id.media_seekbar))
            me.setRuntimeView(findViewById(R.id.run_time))
            me.setTotalTimeView(findViewById(R.id.total_time))
            mediaPicker.getPath(uris, Build.VERSION.SDK_INT)
        }
    }

    companion object {
        /** The success alert of an upload (UploadResponseListener). */
        @JvmStatic
        fun showUploadSuccess(activity: ContentUploadActivity) = activity.showUploadSuccess()

        /** The success alert of an edit (UploadResponseListener, editContents.py). */
        @JvmStatic
        fun onUploadFinished(activity: ContentUploadActivity) = activity.showUpdateSuccess()

        /** The file the camera writes the photo into (CameraPermissionHandler). */
        @JvmStatic
        @Throws(java.io.IOException::class)
        fun createImageFile(activity: ContentUploadActivity): File = activity.createImageFile()
    }
}
