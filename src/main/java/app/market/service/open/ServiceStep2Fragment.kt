/*
 * Fragment screen for the second step of publishing or editing a service listing: it gathers a
 * title, description, category and images and posts them as one multipart request. onCreateView
 * resets the lists and the edit flag, then onViewCreated fills the form either from a
 * MarketPlaceDataModel passed under "data" when the arguments contain "edit", or from plain
 * "Name", "Category" and "Location" strings, and wires the buttons. Picked images come back in
 * onActivityResult and PickiT turns them into file paths, which its completion callback appends to
 * displayedImages and newImagePaths. The companion's ButtonClickListener dispatches on an integer
 * action: 0 opens the category dialog, 1 clears the images, and 2 builds and queues the upload
 * behind a progress dialog.
 */
package app.market.service.open

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.comments.model.ImagePagerAdapter
import app.content.upload.CancelUploadListener
import app.marketplace.MarketPlaceDataModel
import app.prefs.PrefsStore
import com.galmerix.vukasocial.R
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import util.view.ViewUtils
import app.ui.dialog.OnItemSelectedListener
import app.ui.dialog.SearchableListDialog
import app.utils.decodeSampledBitmapFromResource
import com.androidnetworking.common.ANRequest
import com.androidnetworking.common.ResponseType
import com.androidnetworking.internal.ANRequestQueue
import com.androidnetworking.model.MultipartStringBody
import com.bumptech.glide.Glide
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

/**
 * A simple [Fragment] subclass.
 */
class ServiceStep2Fragment : Fragment(), PickiTCallbacks {

    /**
     * Supplies baseUrl, avatar, env, token, phoneNumber, lat and lng, which are read both when
     * showing the form and when building the upload request.
     */
    lateinit var session: PrefsStore
    /**
     * Resolves each URI returned by the chooser to a file path and reports every result through
     * PickiTonCompleteListener.
     */
    lateinit var picker: PickiT
    /**
     * Request code for the first pick; onActivityResult matches it against the literal 0, and that
     * branch replaces all images rather than appending.
     */
    var addImageRequestCode = 0
    /**
     * Request code for "add more" picks, which append to the current images instead of replacing
     * them.
     */
    private val addMoreRequestCode = 10

    /**
     * What the slider shows: full server URLs built from baseUrl in edit mode, or local file paths
     * after a pick.
     */
    lateinit var displayedImages: ArrayList<String>
    /**
     * Only locally picked paths; these are the files compressed and attached when the upload runs
     * outside edit mode.
     */
    lateinit var newImagePaths: ArrayList<String>

    /**
     * Reset to false on every onCreateView and set to true in onViewCreated only when the
     * arguments carry "edit"; the upload reads it to choose between attaching images and sending
     * req=edit.
     */
    var isEditMode = false
    /**
     * Sent as the "url" part of an edit request so the existing listing can be identified.
     */
    var editUrl: String? = null

    /**
     * Filled with a fixed list in onViewCreated and handed to categoryDialog.
     */
    private val categories = ArrayList<String>()
    lateinit var categoryDialog: SearchableListDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset here so a view recreated without "edit" arguments does not stay in edit mode.
        isEditMode = false
        session = PrefsStore(context!!)
        picker = PickiT(context, this)

        // Both lists start empty on each view creation, so images picked before the view was
        // destroyed are dropped.
        displayedImages = arrayListOf()
        newImagePaths = arrayListOf()

        return inflater.inflate(R.layout.fragment_create_service_step2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        var extras = arguments
        val editmode = view.findViewById<AppCompatTextView>(R.id.editmode)
        // The edit label starts hidden and is shown again only in the edit branch below.
        ViewUtils.hide(editmode)

        if (extras != null) {
            if (extras.containsKey("edit")) {
                // In edit mode the add-more and clear buttons stay hidden, and the upload attaches
                // no images, so the existing pictures cannot be changed from here.
                ViewUtils.hide(view.findViewById<LinearLayout>(R.id.imageActionBtns))
                ViewUtils.show(view.findViewById<AppCompatTextView>(R.id.editmode))

                isEditMode = true
                val item = extras.getSerializable("data") as MarketPlaceDataModel

                this.editUrl = item.url
                try {
                    // Parsing both coordinates first makes a non-numeric value throw before the
                    // Geocoder is built, which lands in the catch below.
                    item.latitude.toDouble()
                    item.longitude.toDouble()

                    val coder = Geocoder(context, Locale.getDefault())
                    // Asks for at most one result; an empty list makes address[0] throw, which is
                    // also caught and hides the location field.
                    val address =
                        coder.getFromLocation(
                            item.latitude.toDouble(),
                            item.longitude.toDouble(),
                            1
                        )
                    // Uses the locality when it is non-empty and falls back to the country name
                    // otherwise.
                    view.findViewById<AppCompatTextView>(R.id.adLocation).text =
                        if (!address[0].locality.isNullOrEmpty()) address[0].locality else address[0].countryName
                } catch (e: java.lang.Exception) {
                    // Any failure, whether parsing, a Geocoder error or an empty result, hides the
                    // location view instead of showing partial text.
                    ViewUtils.hide(view.findViewById<AppCompatTextView>(R.id.adLocation))
                }

                view.findViewById<EditText>(R.id.adTitle).setText(item.title)
                view.findViewById<TextView>(R.id.itemCategory2).text = item.category
                view.findViewById<EditText>(R.id.serviceDesc).setText(item.description)

                // imagePath is a semicolon-separated list; for "a.jpg;b.jpg;" the split gives
                // ["a.jpg", "b.jpg", ""] and dropLastWhile removes the trailing empty entry,
                // leaving two names.
                val images = item.imagePath.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                for (imgName in images)
                    // Each stored name is relative, so baseUrl is prefixed to make a loadable URL
                    // for the slider.
                    displayedImages.add(session.baseUrl + imgName)

                // The existing images replace the empty add-image placeholder right away.
                ViewUtils.hide(view.findViewById<ConstraintLayout>(R.id.adAddImageBtn))
                ViewUtils.show(view.findViewById<ViewPager>(R.id.slider))
                view.findViewById<ViewPager>(R.id.slider).adapter =
                    ImagePagerAdapter(context!!, displayedImages)
            } else {
                // Outside edit mode the previous step's values are copied in, each falling back to
                // an empty string when its key is missing.
                view.findViewById<EditText>(R.id.adTitle).setText(
                    extras.getString(
                        "Name",
                        ""
                    )
                )
                view.findViewById<TextView>(R.id.itemCategory2).text =
                    extras.getString("Category", "")
                view.findViewById<AppCompatTextView>(R.id.adLocation).text =
                    extras.getString("Location", "")
            }
        }

        Glide.with(context!!).load("https://" + session.avatar).placeholder(R.drawable.ic_account_circle_gray)
            .into(view.findViewById<CircleImageView>(R.id.adAvatar))

        val imageActionBtns = view.findViewById<LinearLayout>(R.id.imageActionBtns)
        // Hidden in both modes; it is made visible only after a successful pick in
        // onActivityResult.
        ViewUtils.hide(imageActionBtns)

        //adding image to view
        view.findViewById<ConstraintLayout>(R.id.adAddImageBtn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val perms = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

                // The chooser opens only after both storage permissions are granted; on denial a
                // message is shown and nothing is picked.
                Permissions.check(activity, perms, null, null, object : PermissionHandler() {
                    override fun onGranted() {
                        val i = Intent()
                        i.type = "image/*"
                        i.action = Intent.ACTION_GET_CONTENT
                        // EXTRA_ALLOW_MULTIPLE lets the result carry several images in clipData
                        // instead of a single data URI.
                        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        startActivityForResult(
                            Intent.createChooser(i, "Select Picture"),
                            addImageRequestCode
                        )
                    }

                    override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                        super.onDenied(context, deniedPermissions)
                        ViewUtils.showMessage(activity!!, "If you reject this permission, you can not use this functionality.")
                    }
                })
            }
        })

        // categories is a field that outlives the view, so it is cleared before refilling to avoid
        // duplicate entries when the view is recreated.
        categories.clear()
        categories.add("Cooking")
        categories.add("Electrician")
        categories.add("Plumber")
        categories.add("Driver")
        categories.add("Cleaning")
        categories.add("Teaching")
        categories.add("Beauty and hair")
        categories.add("Other")
        categoryDialog =
            SearchableListDialog(activity, this.categories, "Select Category", "Close")
        categoryDialog.cancelable = false
        categoryDialog.showKeyboard = false

        // The chosen name is written into itemCategory2, which the upload later reads as the
        // "category" value.
        categoryDialog.listener = object : OnItemSelectedListener {
            override fun onItemSelected(item: String?, position: Int) {
                view.findViewById<TextView>(R.id.itemCategory2).text = item
            }
        }

        // Action 0 in ButtonClickListener opens categoryDialog.
        view.findViewById<TextView>(R.id.itemCategory2).setOnClickListener(
            ButtonClickListener(
                0,
                this
            )
        )


        view.findViewById<Button>(R.id.imageAddMore).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val perms = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

                // Same permission and chooser flow as the add-image button, but addMoreRequestCode
                // makes onActivityResult append rather than replace.
                Permissions.check(activity, perms, null, null, object : PermissionHandler() {
                    override fun onGranted() {
                        val i = Intent()
                        i.type = "image/*"
                        i.action = Intent.ACTION_GET_CONTENT
                        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        startActivityForResult(
                            Intent.createChooser(i, "Select Picture"),
                            addMoreRequestCode
                        )
                    }

                    override fun onDenied(
                        context: Context,
                        deniedPermissions: ArrayList<String>
                    ) {
                        super.onDenied(context, deniedPermissions)
                        ViewUtils.showMessage(activity!!, "If you reject this permission, you can not use this functionality.")
                    }
                })
            }
        })

        // Action 1 empties both image lists and restores the add-image placeholder.
        view.findViewById<Button>(R.id.imageClearAll).setOnClickListener(
            ButtonClickListener(
                1,
                this
            )
        )

        // Action 2 starts the upload.
        view.findViewById<Button>(R.id.btnNext).setOnClickListener(
            ButtonClickListener(
                2,
                this
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            // A first pick replaces everything: both lists are cleared before the new paths arrive
            // through PickiT.
            if (requestCode == 0) {
                displayedImages.clear()
                newImagePaths.clear()

                data?.let {
                    // Several selections arrive in clipData, one per item, so choosing three
                    // images makes three getPath calls; a single selection comes only in data.
                    if (data.clipData != null)
                        for (i in 0 until data.clipData!!.itemCount)
                            picker.getPath(data.clipData!!.getItemAt(i).uri, Build.VERSION.SDK_INT)
                    else if (data.data != null) picker.getPath(data.data, Build.VERSION.SDK_INT)
                }
            }

            // Add-more keeps the current lists and only appends the new paths.
            if (requestCode == addMoreRequestCode) data?.let {
                if (data.clipData != null)
                    for (i in 0 until data.clipData!!.itemCount)
                        picker.getPath(data.clipData!!.getItemAt(i).uri, Build.VERSION.SDK_INT)
                else if (data.data != null) picker.getPath(data.data, Build.VERSION.SDK_INT)
            }

            // Runs for any RESULT_OK result: the image controls are shown and the placeholder is
            // hidden even if no path has been delivered yet.
            requireView().findViewById<LinearLayout>(R.id.imageActionBtns).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.adAddImageBtn).visibility = View.GONE
            ViewUtils.show(requireView().findViewById<ViewPager>(R.id.slider))

            // The adapter gets displayedImages; paths delivered later by PickiTonCompleteListener
            // are added to that list and followed by notifyDataSetChanged.
            requireView().findViewById<ViewPager>(R.id.slider).adapter =
                ImagePagerAdapter(context!!, displayedImages)
            requireView().findViewById<ViewPager>(R.id.slider).adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Start and progress callbacks do nothing; only the completion callback changes state.
     */
    override fun PickiTonStartListener() {

    }

    override fun PickiTonProgressUpdate(percent: Int) {

    }

    override fun PickiTonCompleteListener(
        path: String?,
        isRemote: Boolean,
        isCached: Boolean,
        succeeded: Boolean,
        error: String?
    ) {
        // Each delivered file goes into both lists. newImagePaths is what gets uploaded and
        // displayedImages is what the slider shows. A failed pick is skipped.
        if (!succeeded || path == null) return
        newImagePaths.add(path)
        displayedImages.add(path)
        // view may be null once the view is destroyed, so the safe calls skip the refresh instead
        // of throwing.
        view?.findViewById<ViewPager>(R.id.slider)?.adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * On success it dismisses the dialog and either shows the server's failure text or
         * confirms and finishes the activity; on error it dismisses the dialog and shows a
         * connection message.
         */
        private class UploadResponseListener(
            val parent: ServiceStep2Fragment,
            val dialog: ProgressDialog
        ) :
            AppCallback() {
            override fun onSuccess(result: String?) {
                // Dismissing can throw if the dialog's window is already gone, so any exception is
                // swallowed.
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                }

                // A reply starting with "fail" is an error; it is stripped of surrounding
                // whitespace and every "fail" substring is removed, so "failTitle missing\n" shows
                // "Title missing".
                if (result!!.startsWith("fail")) {
                    ViewUtils.showMessage(parent.requireActivity(), result.strip().replace("fail", ""))
                } else {
                    // Edit mode shows a fixed update message; otherwise the service string is
                    // inserted into "Your %s is now online".
                    ViewUtils.showMessage(
                        parent.requireActivity(),
                        if (parent.isEditMode) "updated successfully" else java.lang.String.format(
                            Locale.getDefault(),
                            "Your %s is now online",
                            parent.getString(R.string.service)
                        )
                    )
                    // Only a successful reply closes the host activity; after a failure reply the
                    // form stays open for another try.
                    parent.requireActivity().finish()
                }
            }

            override fun onError(exception: Exception?) {
                super.onError(exception!!)
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss()
                    } catch (eror: Exception) {
                    }

                }

                // An exception whose message is exactly "Canceled" shows no message; any other
                // error shows the connection hint.
                if (exception?.message != "Canceled") ViewUtils.showMessage(
                    parent.requireActivity(),
                    "Failed to upload!\nPlease check your connection and try again"
                )
            }
        }

        /**
         * Only dismisses the dialog it is attached to; it is handed to CancelUploadListener.
         */
        private val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
        }

        /**
         * Uses one class for several buttons, with action choosing the behaviour: 0 category, 1
         * clear images, 2 upload; any other value does nothing.
         */
        private class ButtonClickListener(val action: Int, val fragment: ServiceStep2Fragment) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                when (action) {
                    0 -> {
                        fragment.categoryDialog.show()
                    }
                    1 -> {
                        // Clears both lists so a later upload attaches none of the cleared files.
                        fragment.newImagePaths.clear()
                        fragment.displayedImages.clear()
                        ViewUtils.hide(fragment.requireView().findViewById<ViewPager>(R.id.slider))
                        ViewUtils.show(fragment.requireView().findViewById<ConstraintLayout>(R.id.adAddImageBtn))
                        ViewUtils.hide(fragment.requireView().findViewById<LinearLayout>(R.id.imageActionBtns))
                    }
                    2 -> {
                        val dialog = ProgressDialog(fragment.context)
                        dialog.setMessage(fragment.getString(R.string.uploading__))
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                        // Back cannot close the dialog. The neutral button cancels the request
                        // and dismisses it through dialogClickListener.
                        val cancelUpload = CancelUploadListener(dialogClickListener)
                        // With cancelable off, the neutral button added below is the only way to
                        // close the dialog before the response arrives.
                        dialog.setCancelable(false)
                        dialog.setProgress(0)
                        dialog.setButton(
                            ProgressDialog.BUTTON_NEUTRAL,
                            fragment.getString(R.string.cancel_upload),
                            cancelUpload
                        )
                        dialog.show()

                        // Every request, new or edited, goes to the same endpoint under baseUrl.
                        val path = fragment.session.baseUrl + "uploadService.py"
                        val requestBuilder = ANRequest.MultiPartBuilder<ANRequest.MultiPartBuilder<*>>(path)

                        // New listings attach the picked images; edits send text fields only.
                        if (!fragment.isEditMode) {
                            // scale each picked image down and store it as JPEG in the cache before attaching it
                            for (imagePath in fragment.newImagePaths) {
                                val imgFile = File(imagePath)

                                // Each file is written to cacheDir/images under its original name,
                                // so two picks sharing a name map to the same cache file and the
                                // later write replaces the file the earlier part refers to.
                                val destinationFile = File(
                                    fragment.context!!.cacheDir.path + File.separator + "images" + File.separator + imgFile.name
                                )

                                val parentFile = destinationFile.parentFile
                                // Creates the images directory on first use; later runs find it
                                // present.
                                if (!parentFile.exists())
                                    parentFile.mkdirs()

                                var fileOutputStream: FileOutputStream? = null
                                try {
                                    fileOutputStream = FileOutputStream(destinationFile.path)
                                    // Decodes with the 612 by 816 bounds and writes JPEG at
                                    // quality 80 into the cache file, which is what gets uploaded
                                    // instead of the original.
                                    imgFile.decodeSampledBitmapFromResource(612, 816)
                                        .compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
                                } finally {
                                    // The stream is flushed and closed even when decoding or
                                    // compressing throws; the exception still escapes and stops
                                    // the upload.
                                    if (fileOutputStream != null) {
                                        fileOutputStream.flush()
                                        fileOutputStream.close()
                                    }
                                }
                                requestBuilder.addMultipartFile("images", File(destinationFile.path))
                            }
                        }

                        // Parameters go straight into the builder's map; putting a key again would
                        // replace its earlier value.
                        requestBuilder.mMultiPartParameterMap.put("ecosystem", MultipartStringBody(fragment.session.env, null))
                        requestBuilder.mMultiPartParameterMap.put("token", MultipartStringBody(fragment.session.token, null))
                        requestBuilder.mMultiPartParameterMap.put(
                            "title",
                            MultipartStringBody(
                                fragment.requireView().findViewById<EditText>(R.id.adTitle).text.toString(),
                                null
                            )
                        )
                        requestBuilder.mMultiPartParameterMap.put(
                            "description",
                            MultipartStringBody(
                                fragment.requireView().findViewById<EditText>(R.id.serviceDesc).text.toString(),
                                null
                            )
                        )
                        requestBuilder.mMultiPartParameterMap.put("number", MultipartStringBody(fragment.session.phoneNumber, null))

                        // If itemCategory2 still shows the select_cateogry placeholder, no
                        // category was chosen and an empty string is sent.
                        val category =
                            if (fragment.requireView().findViewById<TextView>(R.id.itemCategory2).text.toString() == fragment.context!!.getString(
                                    R.string.select_cateogry
                                )
                            ) ""
                            else fragment.requireView().findViewById<TextView>(R.id.itemCategory2).text.toString()
                        requestBuilder.mMultiPartParameterMap.put("category", MultipartStringBody(category, null))

                        requestBuilder.mMultiPartParameterMap.put("lang", MultipartStringBody("English", null))
                        requestBuilder.mMultiPartParameterMap.put("tag", MultipartStringBody("", null))
                        // Coordinates come from session, not from the listing being edited, and
                        // are turned into strings by concatenation.
                        requestBuilder.mMultiPartParameterMap.put("lat", MultipartStringBody("" + fragment.session.lat, null))
                        requestBuilder.mMultiPartParameterMap.put("lng", MultipartStringBody("" + fragment.session.lng, null))

                        // Edit requests add req=edit and the listing's url so the existing entry
                        // is changed rather than a new one created.
                        if (fragment.isEditMode) {
                            requestBuilder.mMultiPartParameterMap.put("req", MultipartStringBody("edit", null))
                            requestBuilder.mMultiPartParameterMap.put("url", MultipartStringBody(fragment.editUrl, null))
                        }

                        val request = ANRequest<ANRequest<*>>(requestBuilder)
                        request.mUploadProgressListener = object : RequestProgressListener() {
                            override fun onProgress(bytesUploaded: Long, totalBytes: Long?) {
                                if (totalBytes != null)
                                    // Multiplying before dividing keeps the percentage: 250000 of
                                    // 1000000 bytes gives 25000000 / 1000000 = 25, whereas
                                    // dividing first would give 0.
                                    dialog.progress = ((bytesUploaded * 100) / totalBytes).toInt()
                            }
                        }

                        // The reply is delivered as a raw OkHttp response to a listener built from
                        // the fragment and the dialog.
                        val uploadListener = app.market.service.open.UploadResponseListener(fragment, dialog)
                        request.mResponseType = ResponseType.OK_HTTP_RESPONSE
                        request.mOkHttpResponseListener = uploadListener
                        // cancelUpload receives the request before it is queued, so the neutral
                        // button can cancel it.
                        cancelUpload.request = request
                        ANRequestQueue.getInstance().addRequest(request)
                    }
                }
            }
        }
    }
}
