/*
 * Builds an image post: the user picks or shoots a background photo, crops it, lays text boxes,
 * shapes and stickers over it on a MotionView, then renders the sticker frame into a file for an
 * upload fragment. Camera and gallery results go through the cropper, and the crop result (request
 * 203) becomes the shown background and backgroundUri. The entity selected in motionView is the
 * shared state: the callback shows the edit panel that fits it, and the file-level helpers fetch
 * it through getTextEntity or getRectEntity, change it and redraw. Saving posts the capture and
 * polls pendingImageFile until the file exists. The companion exposes the private helpers as
 * static calls.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import app.prefs.PrefsStore
import app.listeners.IndexSelectionListener
import app.content.upload.AddImageEntityTask
import app.content.upload.CacheClearTask
import app.content.upload.ContentUploadFragment
import app.content.upload.FontSizeSliderListener
import app.content.upload.NoteDraft
import app.content.upload.SliderValueListener
import app.content.upload.StickerJsonListener
import app.content.upload.StickerSelectionDialog
import app.location.settings.FontManager
import app.ui.model.Snapshot
import app.code.shared.view.motion.TextEditDialog
import app.ui.model.TextTransformState
import app.code.shared.view.motion.entity.ImageEntity
import app.code.shared.view.motion.entity.MotionEntity
import app.code.shared.view.motion.entity.TextEntityHolder
import app.code.shared.view.motion.entity.TextEntityWrapper
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.BitmapRequestListener
import com.bumptech.glide.Glide
import com.galmerix.vukasocial.BuildConfig
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.ui.ExitHelper
import com.galmerix.vukasocial.utils.AppBaseActivity
import com.galmerix.vukasocial.utils.widget.MotionView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import util.view.ViewUtils
import petrov.kristiyan.colorpicker.ColorPicker

/**
 * Activity for composing one image. It receives edited text through onTextChanged and sticker
 * picks through onIndexSelected.
 */
class CreateImageActivity : AppBaseActivity(),
    TextEditDialog.TextChangeListener,
    IndexSelectionListener {
    /**
     * Sticker list that openStickerPicker hands to the picker dialog by reference. The index
     * passed to onIndexSelected points into it. This class only creates it empty, in onCreate.
     */
    lateinit var allStickers: ArrayList<NoteDraft>
    lateinit var pref: PrefsStore
    @JvmField
    var fontLoader: FontManager? = null
    var progressDialog: ProgressDialog? = null
    var displayMetrics: DisplayMetrics? = null
    lateinit var textCard: CardView
    var communityId: String? = null
    /**
     * Hand-off between the capture runnable and the polling runnable in onOptionsItemSelected.
     * Null means no file is ready yet, and the poll sets it back to null once the upload dialog is
     * shown.
     */
    var pendingImageFile: File? = null

    /**
     * Adds the sticker at the picked index. action must be non-null and in range, or the !! and
     * the list read throw. Nothing happens unless stickerCategory is "hair", which
     * openStickerPicker sets. A public sticker's title is read as a local file path. Any other
     * sticker's title is appended to the base URL and downloaded.
     */
    override fun onIndexSelected(action: Int?) {

        val stickerTouple: NoteDraft = allStickers[action!!]

        if (stickerCategory.equals("hair")) {
            if (stickerTouple.isPublic) {
                // decodeFile gives null for a path it cannot read, and that null is passed on to
                // the task as is.
                val bitmap: Bitmap? = BitmapFactory.decodeFile(stickerTouple.title)
                motionView!!.post(
                    AddImageEntityTask(this@CreateImageActivity, bitmap, "", 0)
                )
            } else {
                // Remote stickers are downloaded, shown and cached in the sticker directory
                val downurl: String = pref.getBaseUrl() + stickerTouple.title
                // The download result is added to the canvas first and then written to the sticker
                // directory so it is found locally later.
                val imageRequest = AndroidNetworking.get(downurl).build()
                imageRequest.getAsBitmap(object : BitmapRequestListener {
                    override fun onResponse(bitmap: Bitmap?) {
                        motionView!!.post(
                            AddImageEntityTask(
                                this@CreateImageActivity,
                                bitmap,
                                "",
                                getZeroValue()
                            )
                        )
                        // The "./stickers" prefix is dropped from the title, and the rest is
                        // appended to the directory path. For example, title "./stickers/cat.png"
                        // with directory "/x/Stickers" gives "/x/Stickers/cat.png".
                        // stickerDirectory must already be set by the permission callback in
                        // onCreate, since this line runs outside the try.
                        val filename: String =
                            stickerDirectory.getPath() + stickerTouple.title.replace(
                                "./stickers", ""
                            )
                        val file = File(filename)
                        try {
                            // The bytes are written only when the resolved path stays inside
                            // stickerDirectory. A title containing "../" that resolves elsewhere
                            // is skipped without writing.
                            if (file.canonicalPath.startsWith(
                                    stickerDirectory.canonicalPath + File.separator
                                )
                            ) {
                                val outputStream = FileOutputStream(file)
                                // A null bitmap throws here, and the catch below swallows it, so
                                // nothing is cached.
                                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                                outputStream.close()
                            }
                        } catch (ex: Exception) {
                        }
                    }

                    // A failed download adds no entity and writes no file.
                    override fun onError(exception: ANError?) {

                    }
                })
            }
        }
    }

    /**
     * Drives the pick, crop, show chain. Gallery (200) and camera (cameraRequestCode) results both
     * start the cropper, and its answer, 203, sets the background. Results other than RESULT_OK
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 203) {
                val result = CropImage.getActivityResult(data)
                // Kept so cropImage can crop the same picture again later.
                backgroundUri = result.uri
                val imView = findViewById<ImageView>(R.id.backImage)
                Glide.with(imView).load(result.uri)
                    .into(imView)
            }
            if (requestCode == 200) {
                val selectedImage: Uri = CropImage.getPickImageResultUri(this, data)
                CropImage.activity(selectedImage)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this)
            }
            if (requestCode == cameraRequestCode) {
                // photoURI throws when no camera capture was started in this instance, because its
                // getter unwraps photoUri with !!.
                CropImage.activity(photoURI)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this)
            }
        }
    }

    /**
     * Opens the text dialog prefilled with the selected text entity's text. The edited text comes
     * back through onTextChanged. Does nothing when no text entity is selected.
     */
    fun showTextEditDialog() {
        val textEntity: TextEntityWrapper? = getTextEntity()
        if (textEntity != null) {
            val textInfo: TextTransformState = textEntity.getLayer()
            val text: String = textInfo.text
            val textEditDialog: TextEditDialog = TextEditDialog.newInstance(text)
            textEditDialog.show(supportFragmentManager, TextEditDialog::class.java.getName())
        }
    }

    /**
     * Needs two presses within 2000 ms to exit. The first press arms exitPending and shows a
     * toast, and a delayed task disarms it. For example, presses at 0 s and 1.5 s exit, while
     * presses at 0 s and 2.5 s only re-arm.
     */
    override fun onBackPressed() {
        if (exitPending) {
            ExitHelper.exit()
            finish()
            return
        }
        exitPending = true
        Toast.makeText(this, R.string.toast_back, Toast.LENGTH_SHORT).show()
        Handler().postDelayed(Runnable { exitPending = false }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_builder)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        fontLoader = FontManager(resources)

        pref = PrefsStore(this)
        motionView = findViewById<View>(R.id.main_motion_view) as MotionView
        textEntityEditPanel =
            findViewById<LinearLayout>(R.id.main_motion_text_entity_edit_panel)
        // Both edit panels stay hidden until motionViewCallback reports a matching selection.
        textEntityEditPanel.setVisibility(View.GONE)
        rectEntityEditPanel =
            findViewById<LinearLayout>(R.id.main_motion_rect_entity_edit_panel)
        rectEntityEditPanel.setVisibility(View.GONE)
        // Empty until openStickerPicker runs, so sticker picks are ignored before that.
        stickerCategory = ""
        motionView!!.setMotionViewCallback(motionViewCallback)
        val post = this.intent
        val extras: Bundle? = post.extras
        // Optional, and passed unchanged to ContentUploadFragment when saving.
        if (extras != null && extras.containsKey("communityid")) {
            communityId = extras.getString("communityid")
        }
        val metrics = DisplayMetrics()
        displayMetrics = metrics
        val windowManager: WindowManager = getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Fills metrics in place. displayMetrics points to the same object, so it holds these
        // values too.
        windowManager.getDefaultDisplay().getMetrics(metrics)
        // Makes the canvas 20 screen heights tall. A 1920 px screen gives 38400 px, so the user
        // scrolls to reach later parts.
        motionView!!.layoutParams.height = metrics.heightPixels * 20
        findViewById<ImageView>(R.id.text_entity_font_size_increase).setOnClickListener {
            increaseTextSize(this@CreateImageActivity)
        }
        findViewById<ImageView>(R.id.text_entity_font_size_decrease).setOnClickListener {
            decreaseTextSize(this@CreateImageActivity)
        }
        findViewById<ImageButton>(R.id.text_entity_color_change).setOnClickListener {
            // The let runs the picker only while a text entity is selected.
            getTextEntityOf(this@CreateImageActivity)?.let {
                showTextColorPicker(this@CreateImageActivity)
            }
        }
        findViewById<ImageButton>(R.id.text_entity_font_change).setOnClickListener {
            getTextEntityOf(this@CreateImageActivity)?.let {
                showTextEditDialog()
            }
        }
        findViewById<ImageButton>(R.id.text_entity_edit).setOnClickListener {
            onTextEntityEdit(this@CreateImageActivity)
        }
        findViewById<ImageButton>(R.id.rect_entity_width_increase).setOnClickListener {
            increaseRectWidth(this@CreateImageActivity)
        }
        findViewById<ImageButton>(R.id.rect_entity_width_decrease).setOnClickListener {
            decreaseRectWidth(this@CreateImageActivity)
        }
        findViewById<ImageButton>(R.id.rect_entity_height_increase).setOnClickListener {
            increaseRectHeight(this@CreateImageActivity)
        }
        findViewById<ImageButton>(R.id.rect_entity_height_decrease).setOnClickListener {
            decreaseRectHeight(this@CreateImageActivity)
        }
        findViewById<ImageButton>(R.id.rect_entity_color_change).setOnClickListener {
            showRectSizeSlider(this@CreateImageActivity)
        }

        val context = getApplicationContext()

        val sharedPref: SharedPreferences =
            context.getSharedPreferences("PIXEL", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPref.edit()
        var baseurl: String? = sharedPref.getString("baseurl", "")

        textCard = findViewById<CardView>(R.id.text_card)
        // A new text box is added only when nothing is selected. A tap while an entity is selected
        // does nothing.
        textCard.setOnClickListener {
            if (!motionView!!.hasSelection) {
                val textLayer: TextTransformState = TextTransformState()
                val style = Snapshot()
                style.index = -0x1000000
                style.weight = 0.075f
                style.label = "Roboto-Regular"
                textLayer.style = style
                // The starting y is the scroll offset plus half a screen. With scrollY 3000 and
                // heightPixels 2000, that is 4000.
                val textEntity = TextEntityWrapper(
                    textLayer,
                    motionView!!.getWidth(),
                    motionView!!.getHeight(),
                    fontLoader!!,
                    applicationContext,
                    null,
                    motionView!!.getScrollY() + displayMetrics!!.heightPixels / 2,
                    motionView!!.getWidth(),
                    10
                )
                motionView!!.addEntity(textEntity)
                val center = textEntity.getCenter()
                // Moves the centre halfway between the scroll offset and its current y, and
                // centres it horizontally. For example, scrollY 3000 and centre y 4000 give 3500.
                center.y = motionView!!.getScrollY() * 0.5f + center.y * 0.5f
                center.x = motionView!!.getWidth() * 0.5f
                textEntity.setCenter(center)
                motionView!!.invalidate()
                // The dialog opens only if the new entity is now the selected one, since
                // showTextEditDialog reads the selection.
                showTextEditDialog()

            }
        }
        allStickers = ArrayList()

        // Clears the selection before picking, so no entity stays selected while the sticker
        // picker is open.
        findViewById<CardView>(R.id.hair_card).setOnClickListener {
            motionView!!.deselectEntity()
            openStickerPicker(this@CreateImageActivity)
        }

        findViewById<CardView>(R.id.reselect_card).setOnClickListener {
            val filePermissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            Permissions.check(
                this@CreateImageActivity,
                filePermissions,
                null,
                null,
                object : PermissionHandler() {
                    override fun onGranted() {
                        showSelectImageDialog(this@CreateImageActivity)
                    }
                })
        }
        findViewById<CardView>(R.id.eye_card).setOnClickListener {
            ViewUtils.showMessage(this@CreateImageActivity, "no stickers available")
        }

        val filePermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // On grant, this shows the source dialog, makes sure the sticker directory exists,
        // collects the names already stored there and requests the sticker list.
        // StickerJsonListener gets those names with the response. stickerDirectory is assigned
        // only here.
        Permissions.check(
            this,
            filePermissions,
            null,
            null,
            object : PermissionHandler() {
                override fun onGranted() {
                    showSelectImageDialog(this@CreateImageActivity)

                    stickerDirectory = File(
                        Environment.getExternalStorageDirectory(),
                        "PIXELApp" + File.separator + "Stickers"
                    )
                    // A failed mkdirs is only logged. listFiles then gives null, and orEmpty turns
                    // that into no names.
                    val success: Boolean =
                        stickerDirectory.exists() || stickerDirectory.mkdirs()
                    if (!success) {
                        Log.i("TAG", "Can't create directory to save the image")
                    }


                    val stickerNames: ArrayList<String> = ArrayList()
                    for (sticker: File in stickerDirectory.listFiles().orEmpty()) {
                        stickerNames.add(sticker.name)
                    }

                    // The list URL is the stored base URL followed by "listStickers.py".
                    val scanUrl: String = pref.getBaseUrl() + "listStickers.py"

                    val apiRequest = AndroidNetworking.get(scanUrl).build()
                    apiRequest.getAsJSONArray(StickerJsonListener(this@CreateImageActivity, stickerNames))
                }
            })
        // The save flow in onOptionsItemSelected unwraps this dialog with !!, so it must exist
        // before the menu is used.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setCancelable(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.content_creator, menu)
        return true
    }

    override fun onLowMemory() {
        CacheClearTask(this).execute()
        super.onLowMemory()
    }

    /**
     * Any menu item starts a save, because the item is not checked. It deselects the entity, shows
     * the stamp and the progress dialog, posts the capture, and polls for its result. It returns
     * false after starting the work.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        val stampView = findViewById<ImageView>(R.id.gaiusstamp)
        ViewUtils.show(stampView)

        motionView!!.deselectEntity()
        progressDialog!!.show()
        progressDialog!!.setMessage("Saving...")

        // Declared before the real runnable so that runnable can repost itself by name.
        var waitTask: Runnable = Runnable { }

        // Poll until the background save has produced the image file
        waitTask = Runnable {
            // The first check runs after 2000 ms, then once a second. A file written after 300 ms
            // is picked up at 2000 ms. A null result keeps the poll going with the dialog shown.
            if (pendingImageFile != null) {
                progressDialog!!.dismiss()
                val folder = pendingImageFile!!.path
                ContentUploadFragment(folder, communityId).show(supportFragmentManager, "UPLOAD")
                pendingImageFile = null
                ViewUtils.hide(stampView)
            } else {
                Handler().postDelayed(waitTask, 1000)
            }

        }

        Handler().postDelayed(waitTask, 2000)

        // The capture runs on the main thread once the dialog shows, as views may be drawn only
        // there. Its result reaches the poll through pendingImageFile.
        Handler().post {
            pendingImageFile = saveBitmapToFile(
                this@CreateImageActivity,
                findViewById<FrameLayout>(R.id.stickerParent)
            )
        }
        return false
    }

    /**
     * Renders stickerParent into a bitmap and writes it to a new file named by the current
     * milliseconds in the PIXELApp folder of external storage. It returns that file even when
     * writing failed, because the IOException is caught. It returns null only when the folder
     * still does not exist.
     */
    private fun saveBitmapToFile(
        activity: CreateImageActivity,
        stickerParent: FrameLayout
    ): File? {

        val file = File(
            Environment.getExternalStorageDirectory(),
            "PIXELApp"
        )
        val path: String
        if (!file.exists()) {
            val success: Boolean = file.mkdirs()
            if (!success) {
                Log.i("TAG", "Can't create directory to save the image")
            }
        }
        if (file.exists()) {
            path = file.path + File.separator + System.currentTimeMillis() + ".jpg"
            val fileTobeSaved = File(path)
            // The bitmap matches the view's size. A view with zero width or height makes
            // createBitmap throw, so the view must be laid out.
            val b = Bitmap.createBitmap(
                stickerParent.width,
                stickerParent.height,
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            val backgroundcolor = stickerParent.background
            // Paints the view's background first, or fills the canvas with -1 when there is none.
            // View.draw then paints the background again along with all children.
            if (backgroundcolor != null) backgroundcolor.draw(c) else c.drawColor(-1)
            stickerParent.draw(c)

            try {
                fileTobeSaved.createNewFile()
                val ostream = FileOutputStream(fileTobeSaved)
                b.compress(Bitmap.CompressFormat.PNG, 100, ostream)
                ostream.flush()
                ostream.close()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.i("TAG", "There was an issue saving the image.")
            }
            return fileTobeSaved
        }
        return null

    }

    override fun onResume() {
        // Each check runs on the first resume while its permission is missing, as a request that
        // was refused for good returns at once and resumes the screen. Both use request code 2.
        if (storagePermissionsAsked) return super.onResume()
        storagePermissionsAsked = true
        // Runtime permission checks exist only from API 23 on, so older versions skip both
        // requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
                permissionRequestCodeHolder
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                2
            )
        }
        super.onResume()
    }

    /**
     * Applies edited text to the selected text entity only if it differs, then rebuilds the
     * entity's layer and redraws. If the selection changed while the dialog was open, the text
     * goes to whatever text entity is selected now, or nowhere.
     */
    override fun onTextChanged(text: String) {
        val textEntity: TextEntityWrapper? = getTextEntity()
        if (textEntity != null) {
            val textInfo: TextTransformState = textEntity.getLayer()
            if (text != textInfo.text) {
                textInfo.text = text
                textEntity.updateLayer()
                motionView!!.invalidate()
            }
        }
    }

    /**
     * The selected entity when it is a TextEntityHolder, otherwise null. The rect helpers treat
     * null as "do nothing".
     */
    fun getRectEntity(): TextEntityHolder? {
        var rectEntity: TextEntityHolder? = null
        if (motionView != null) {
            if (motionView!!.selectedEntity is TextEntityHolder) {
                rectEntity = motionView!!.selectedEntity as TextEntityHolder
            }
        }
        return rectEntity
    }

    /**
     * The selected entity when it is a TextEntityWrapper, otherwise null. Every text helper
     * depends on this check.
     */
    fun getTextEntity(): TextEntityWrapper? {
        var textEntity: TextEntityWrapper? = null
        if (motionView != null) {
            if (motionView!!.selectedEntity is TextEntityWrapper) {
                textEntity = motionView!!.selectedEntity as TextEntityWrapper
            }
        }
        return textEntity
    }

    /**
     * A null view is ignored. Otherwise the keyboard attached to that view's window is hidden.
     */
    fun hideKeyboard(view: View?) {
        if (view != null) {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @JvmField
    var motionView: MotionView? = null
    /**
     * Keeps the two edit panels in step with the selection and sends taps to the matching editor.
     */
    val motionViewCallback: MotionView.MotionViewCallback = object : MotionView.MotionViewCallback {

        // A null entity hides both panels. For a text entity, the size button shows the size
        // truncated to an integer, so 41.7 shows "41". The entity also keeps that button as
        // labelView.
        override fun onEntitySelected(entity: MotionEntity?) {
            if (entity is TextEntityWrapper) {
                textEntityEditPanel.setVisibility(View.VISIBLE)
                val selectedEntity = entity
                val label = findViewById<Button>(R.id.text_font_size)
                label?.setText("" + selectedEntity.getTextSize().toInt())

                selectedEntity.labelView = label
            } else {
                textEntityEditPanel.setVisibility(View.GONE)
            }
            if (entity is TextEntityHolder) {
                rectEntityEditPanel.setVisibility(View.VISIBLE)
            } else {
                rectEntityEditPanel.setVisibility(View.GONE)
            }
        }

        // A tap on text opens the text dialog, and a tap on a TextEntityHolder opens the size
        // slider. A tap on an unlocked ImageEntity is detached and attached again, then opens the
        // sticker picker once storage permission is granted. Locked images ignore taps.
        override fun onEntityTapped(entity: MotionEntity) {
            if (entity is TextEntityWrapper) {
                onTextEntityEdit(this@CreateImageActivity)
            } else if (entity is TextEntityHolder) {
                showRectSizeSlider(this@CreateImageActivity)
            } else if (entity is ImageEntity) {
                val imageEntity = entity
                if (!imageEntity.getTransform().locked) {
                    imageEntity.detach()
                    imageEntity.attach()
                    Permissions.check(
                        this@CreateImageActivity.getApplicationContext(),
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        null,
                        null,
                        object : PermissionHandler() {
                            override fun onGranted() {
                                openStickerPicker(this@CreateImageActivity)
                            }
                        }
                    )
                }
            }
        }
    }

    lateinit var textEntityEditPanel: View
    lateinit var rectEntityEditPanel: View
    /**
     * Set by the first back press and cleared 2000 ms later.
     */
    var exitPending: Boolean = false
    val permissionRequestCodeHolder: Int = 2
    /**
     * Makes onResume request permissions only on its first run.
     */
    private var storagePermissionsAsked = false
    @JvmField
    val cameraRequestCode: Int = 123
    @JvmField
    var photoUri: Uri? = null
    /**
     * A non-null view of photoUri. Reading it before showSelectImageDialog sets it throws.
     */
    var photoURI: Uri
        get() = photoUri!!
        set(value) {
            photoUri = value
        }

    /** The cropped background last chosen, which cropImage crops again. */
    var backgroundUri: Uri? = null

    /**
     * Static entry points for Java callers. Each forwards to the private file-level function of
     * the same name. The full package name is needed, because an unqualified call would resolve to
     * the companion member itself and recurse.
     */
    companion object {
        /** The selected text, or null (the Java listeners' name). */
        @JvmStatic
        fun getTextEntityOf(activity: CreateImageActivity): TextEntityWrapper? =
            com.galmerix.vukasocial.ui.contentcreation.getTextEntityOf(activity)

        @JvmStatic
        fun increaseTextSize(activity: CreateImageActivity) =
            com.galmerix.vukasocial.ui.contentcreation.increaseTextSize(activity)

        @JvmStatic
        fun decreaseTextSize(activity: CreateImageActivity) =
            com.galmerix.vukasocial.ui.contentcreation.decreaseTextSize(activity)

        @JvmStatic
        fun showTextColorPicker(activity: CreateImageActivity) =
            com.galmerix.vukasocial.ui.contentcreation.showTextColorPicker(activity)

        @JvmStatic
        fun onTextEntityEdit(activity: CreateImageActivity) =
            com.galmerix.vukasocial.ui.contentcreation.onTextEntityEdit(activity)

        @JvmStatic
        @Throws(IOException::class)
        fun createTempImageFile(activity: CreateImageActivity): File =
            com.galmerix.vukasocial.ui.contentcreation.createTempImageFile(activity)

        /** Crops the background again (the cropper answers with request 203). */
        @JvmStatic
        fun cropImage(activity: CreateImageActivity) {
            // Does nothing until a crop has set backgroundUri.
            val uri = activity.backgroundUri ?: return
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).start(activity)
        }

        /** Turns the selected entity a quarter turn clockwise. */
        @JvmStatic
        fun rotateRectRight(activity: CreateImageActivity) = turnSelected(activity, 90f)

        /**
         * Turns the selected entity a quarter turn counter-clockwise.
         */
        @JvmStatic
        fun rotateRectLeft(activity: CreateImageActivity) = turnSelected(activity, -90f)

        /** Mirrors the selected entity left to right. */
        @JvmStatic
        fun flipRectHorizontally(activity: CreateImageActivity) {
            // Does nothing without a selection. Only the mirror flag on the entity's layer
            // changes.
            val entity = activity.motionView?.selectedEntity ?: return
            entity.layer.flipped = !entity.layer.flipped
            activity.motionView!!.invalidate()
        }

        /** Mirrors the selected entity top to bottom: a half turn of the left-right mirror. */
        @JvmStatic
        fun flipRectVertically(activity: CreateImageActivity) {
            val entity = activity.motionView?.selectedEntity ?: return
            entity.layer.flipped = !entity.layer.flipped
            // Example: rotation 30 becomes 210. Combined with the flag toggle, this reads as a
            // vertical mirror.
            entity.layer.rotation = (entity.layer.rotation + 180f) % 360f
            activity.motionView!!.invalidate()
        }

        private fun turnSelected(activity: CreateImageActivity, degrees: Float) {
            val entity = activity.motionView?.selectedEntity ?: return
            // Adding 360 before the modulo keeps a rotation already within 0..360 in that range.
            // Turning 30 left gives (30 - 90 + 360) % 360 = 300, and turning right from 300 gives
            // 30.
            entity.layer.rotation = (entity.layer.rotation + degrees + 360f) % 360f
            activity.motionView!!.invalidate()
        }
    }
    /**
     * Assigned only by onCreate's permission callback. Reading it before then throws.
     */
    lateinit var stickerDirectory: File
    /**
     * Set to "hair" by openStickerPicker. onIndexSelected acts only on that value.
     */
    var stickerCategory: String = ""
}

/**
 * Opens the colour picker only while a text entity is selected. The chosen colour goes to
 * FontSizeSliderListener built with the activity.
 */
private fun showTextColorPicker(constructor: CreateImageActivity) {
    val entity: TextEntityWrapper? = getTextEntityOf(constructor)
    if (entity != null) {
        val textInfo: TextTransformState = entity.getLayer()
        val colorPickerDialog = ColorPicker(constructor)
        colorPickerDialog.show()
        colorPickerDialog.setOnChooseColorListener(FontSizeSliderListener(constructor))
    }
}

/**
 * Creates an empty file in the app's own Pictures folder for the camera to write into. The prefix
 * follows yyyyMMdd_HHmmss, and createTempFile adds unique digits before ".jpg". The !! throws when
 * that folder is unavailable. Glide is pointed at the file right away, before the camera has
 * filled it.
 */
@SuppressLint("SimpleDateFormat")
private fun createTempImageFile(constructor: CreateImageActivity): File {
    val fileName = "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_"
    val storageDirectory = constructor.getApplicationContext()
        .getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
    val file = File.createTempFile(
        fileName, ".jpg", storageDirectory
    )
    Glide.with(constructor)
        .load(file)
        .into(constructor.findViewById<ImageView>(R.id.backImage))
    return file
}

private fun getTextEntityOf(constructor: CreateImageActivity): TextEntityWrapper? {
    return constructor.getTextEntity()
}

/**
 * Passed as the last argument to AddImageEntityTask for downloaded stickers.
 */
private fun getZeroValue(): Int {
    return 0
}

private fun getOneValue(): Int {
    return 1
}

/**
 * Shrinks the text weight by 0.008 but never below 0.01. From 0.017 the step would reach 0.009, so
 * the weight stays at 0.017. The layer is rebuilt and redrawn either way.
 */
private fun decreaseTextSize(constructor: CreateImageActivity) {
    val textEntity: TextEntityWrapper? = constructor.getTextEntity()
    if (textEntity != null) {
        val style: Snapshot = textEntity.getLayer().style
        val scale: Float = style.weight - 0.008f
        if (scale >= 0.01f) {
            style.weight = scale
        }
        textEntity.updateLayer()
        constructor.motionView!!.invalidate()
    }
}

/**
 * Bottom sheet with two sources. The camera option creates a file, shares it through a
 * FileProvider URI that needs a provider declared with the applicationId + ".provider" authority,
 * and asks the camera to write there. The result arrives with cameraRequestCode. The gallery
 * option uses ACTION_PICK, whose result arrives as request 200. Both close the sheet.
 */
private fun showSelectImageDialog(constructor: CreateImageActivity) {
    val d = BottomSheetDialog(constructor, 0)
    d.setContentView(R.layout.select_image_dialog)
    val takeSelfie = d.findViewById<LinearLayout>(R.id.takeSelfie)
    takeSelfie!!.setOnClickListener {
        val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = createTempImageFile(constructor)
        constructor.photoURI = FileProvider.getUriForFile(
            constructor,
            BuildConfig.APPLICATION_ID + ".provider",
            file
        )
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, constructor.photoURI)
        constructor.startActivityForResult(takePicture, constructor.cameraRequestCode)
        d.dismiss()
    }
    val sendatGallery = d.findViewById<LinearLayout>(R.id.selectGallery)
    sendatGallery!!.setOnClickListener {
        val galleryIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        constructor.startActivityForResult(galleryIntent, 200)
        d.dismiss()
    }
    d.show()
}

/**
 * This helper and the three rect helpers below each act only when a TextEntityHolder is selected.
 * Each lets the entity change its own size, then redraws.
 */
private fun decreaseRectHeight(constructor: CreateImageActivity) {
    val rectEntity: TextEntityHolder? = constructor.getRectEntity()
    if (rectEntity != null) {
        rectEntity.decreaseHeight()
        constructor.motionView!!.invalidate()
    }
}

private fun decreaseRectWidth(constructor: CreateImageActivity) {
    val rectEntity: TextEntityHolder? = constructor.getRectEntity()
    if (rectEntity != null) {
        rectEntity.decreaseWidth()
        constructor.motionView!!.invalidate()
    }
}

private fun increaseRectHeight(constructor: CreateImageActivity) {
    val rectEntity: TextEntityHolder? = constructor.getRectEntity()
    if (rectEntity != null) {
        rectEntity.increaseHeight()
        constructor.motionView!!.invalidate()
    }
}

private fun increaseRectWidth(constructor: CreateImageActivity) {
    val rectEntity: TextEntityHolder? = constructor.getRectEntity()
    if (rectEntity != null) {
        rectEntity.increaseWidth()
        constructor.motionView!!.invalidate()
    }
}

/**
 * Grows the text weight by 0.008 with no upper limit, so the default 0.075 becomes 0.083.
 */
private fun increaseTextSize(constructor: CreateImageActivity) {
    val textEntity: TextEntityWrapper? = constructor.getTextEntity()
    if (textEntity != null) {
        val style: Snapshot = textEntity.getLayer().style
        val scale: Float = style.weight + 0.008f
        style.weight = scale
        textEntity.updateLayer()
        constructor.motionView!!.invalidate()
    }
}

/**
 * Sets the category that onIndexSelected checks, then shows the picker over the shared sticker
 * list, with the activity as its listener.
 */
private fun openStickerPicker(constructor: CreateImageActivity) {
    constructor.stickerCategory = "hair"
    val stickerSelectDialog: StickerSelectionDialog =
        StickerSelectionDialog(constructor.allStickers, constructor)
    stickerSelectDialog.show(constructor.supportFragmentManager, "DIALOG")
}

private fun onTextEntityEdit(constructor: CreateImageActivity) {
    constructor.showTextEditDialog()
}

/**
 * Reuses the colour picker dialog as the shape's size control. Its choice goes to
 * SliderValueListener bound to the selected TextEntityHolder. Without one, nothing opens.
 */
private fun showRectSizeSlider(constructor: CreateImageActivity) {
    val entity: TextEntityHolder? = constructor.getRectEntity()
    if (entity != null) {
        val sizeSliderDialog = ColorPicker(constructor)
        sizeSliderDialog.show()
        sizeSliderDialog.setOnChooseColorListener(SliderValueListener(entity))
    }
}
