/*
 * Shows the form for creating or editing an event, collects picked images and wires the buttons
 * that publish it. onCreateView creates fresh image lists and the session; onViewCreated then
 * fills the form from a MarketPlaceDataModel when the arguments hold an edit key, and attaches
 * listeners, handing the clear-all and publish buttons to ActionClickListener. Picking images goes
 * through a permission check and the system chooser: onActivityResult either restarts the lists
 * and resolves each picked URI through PickiT, whose results arrive in PickiTonCompleteListener,
 * or downscales and saves each added image at once. The image lists, isEditMode, editUrl and
 * session are public so ActionClickListener can read them when uploading.
 */
package app.event.create

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.comments.model.ImagePagerAdapter
import app.ids.ResourceIds
import app.image.ImageUtils
import app.marketplace.MarketPlaceDataModel
import app.prefs.PrefsStore
import com.galmerix.vukasocial.R
import util.view.ViewUtils
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Suppress("UNUSED_VARIABLE", "LABEL_NAME_CLASH", "UNCHECKED_CAST")
class CreateEventFragment: Fragment(), PickiTCallbacks {
    lateinit var pickiT: PickiT
    /**
     * These are the chooser request codes: 0 replaces the current selection and 10 adds to it.
     * onActivityResult tests the replacing case with the literal 0, so changing
     * addImageRequestCode alone would stop that case being recognised.
     */
    val addMoreRequestCode = 10
    var addImageRequestCode = 0
    /**
     * Both lists are null until onCreateView and are replaced with new empty lists each time the
     * view is created, so a selection does not survive view recreation; every use dereferences
     * them with !!.
     */
    var imageUris: ArrayList<String>? = null
    var imagePaths: ArrayList<String>? = null
    var session: PrefsStore? = null
    /**
     * Set in onViewCreated from the arguments and read by ActionClickListener when publishing;
     * editUrl is assigned only in edit mode.
     */
    var isEditMode = false
    var editUrl: String? = null

    /**
     * context!! requires the fragment to be attached; the picker, lists and session are built here
     * so they exist before onViewCreated uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        pickiT = PickiT(context, this)
        imageUris = ArrayList()
        imagePaths = ArrayList()
        session = PrefsStore(context!!)
        return inflater.inflate(R.layout.fragment_create_event, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            val lat = session!!.lat!!.toDouble()
        } catch (e: NumberFormatException) {

        }

        try {
            val lng = session!!.lng!!.toDouble()
        } catch (e: NumberFormatException) {

        }

        val calendar = Calendar.getInstance()
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val args = arguments

        // Edit mode and its marker view are reset before the arguments are checked, so only the
        // presence of an edit key turns edit mode on; that key's value is never read.
        isEditMode = false
        ViewUtils.hide(requireView().findViewById(ResourceIds.editmode))

        if (args != null && args.containsKey("edit")) {
            ViewUtils.hide(requireView().findViewById(ResourceIds.imageActionBtns))
            isEditMode = true
            ViewUtils.show(requireView().findViewById(ResourceIds.editmode))
            // The data argument must be a MarketPlaceDataModel; any other value, or none, fails
            // the cast.
            val data = args.getSerializable("data") as MarketPlaceDataModel
            editUrl = data.url

            // Any failure in this block, whether unparsable coordinates, a geocoder error or an
            // empty result that makes cityAddress[0] throw, hides the location view instead of
            // showing a place name.
            try {
                val lat = data.latitude.toDouble()
                val lng = data.longitude.toDouble()

                val cityGeocoder = Geocoder(context, Locale.getDefault())
                val cityAddress = cityGeocoder.getFromLocation(lat, lng, 1)
                val city = cityAddress[0]
                // A null or empty locality falls back to the country name.
                if (!city.locality.isNullOrEmpty()) {
                    val location = city.locality
                    requireView().findViewById<TextView>(ResourceIds.eventLocation).text = location
                } else {
                    val location = city.countryName
                    requireView().findViewById<TextView>(ResourceIds.eventLocation).text = location
                }
            } catch (e: Exception) {
                ViewUtils.hide(requireView().findViewById(ResourceIds.eventLocation))
            }

            // dateTime must be in yyyy-MM-dd HH:mm:ss form. It is split into the date and time
            // fields in the same forms the pickers write, so a stored time of 09:30:00 lands in
            // the time field as 09:30:00, and publishing again rebuilds the same string.
            val stringDate = data.dateTime
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = format.parse(stringDate!!)
            val realDate = date!!.time

            requireView().findViewById<EditText>(ResourceIds.eventName).setText(data.title)
            requireView().findViewById<EditText>(ResourceIds.eventDesc).setText(data.description)
            requireView().findViewById<EditText>(ResourceIds.eventVenue).setText(data.venue)
            requireView().findViewById<EditText>(ResourceIds.eventHostedBy).setText(data.hostedBy)
            requireView().findViewById<EditText>(ResourceIds.eventDate).setText(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(realDate))
            requireView().findViewById<EditText>(ResourceIds.eventTime).setText(SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(realDate))

            // Stored image paths are ';'-separated and relative to the server base URL
            val paths = data.imagePath
            // For a.jpg;b.jpg; the split gives a.jpg, b.jpg and a trailing empty entry that
            // dropLastWhile removes. Only imageUris is filled and imagePaths stays empty, and
            // ActionClickListener sends no images in edit mode.
            for (path in paths.split(";".toRegex()).dropLastWhile { it.isEmpty() }) {
                imageUris!!.add(session!!.baseUrl + path)
            }
            // The existing images are shown in the slider from their full URLs, and the add button
            // is hidden.
            ViewUtils.hide(requireView().findViewById(ResourceIds.adAddImageBtn))
            ViewUtils.show(requireView().findViewById(ResourceIds.slider))
            requireView().findViewById<androidx.viewpager.widget.ViewPager>(ResourceIds.slider).adapter = ImagePagerAdapter(context!!, imageUris!!)
        }

        // These buttons are hidden in both modes until a pick succeeds; onActivityResult shows
        // them again.
        ViewUtils.hide(requireView().findViewById(ResourceIds.imageActionBtns))

        // Both picker buttons ask for storage read and write permission first. On grant, the
        // chooser allows several images and reports back to onActivityResult with code 0 for a
        // fresh selection or 10 for adding more; a denial only shows a message.
        requireView().findViewById<ConstraintLayout>(ResourceIds.adAddImageBtn).setOnClickListener {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            Permissions.check(activity, permissions, null, null, object : PermissionHandler() {
                override fun onGranted() {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), addImageRequestCode)
                }

                override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                    super.onDenied(context, deniedPermissions)
                    ViewUtils.showMessage(activity!!, getString(R.string.error_permission_rejected))
                }
            })
        }
        requireView().findViewById<Button>(ResourceIds.imageAddMore).setOnClickListener {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            Permissions.check(activity, permissions, null, null, object : PermissionHandler() {
                override fun onGranted() {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), addMoreRequestCode)
                }

                override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                    super.onDenied(context, deniedPermissions)
                    ViewUtils.showMessage(activity!!, getString(R.string.error_permission_rejected))
                }
            })
        }
        // This lambda is replaced at the end of this method by ActionClickListener(0), which
        // performs the same reset.
        requireView().findViewById<Button>(ResourceIds.imageClearAll).setOnClickListener { v ->
            imagePaths!!.clear()
            imageUris!!.clear()
            ViewUtils.hide(requireView().findViewById(ResourceIds.slider))
            ViewUtils.show(requireView().findViewById(ResourceIds.adAddImageBtn))
            ViewUtils.hide(requireView().findViewById(ResourceIds.imageActionBtns))
        }

        requireView().findViewById<EditText>(ResourceIds.eventDate).setOnClickListener {
            // monthOfYear is zero-based, hence the +1. The result is yyyy-MM-dd, the form the edit
            // mode and the server read. The picker opens on today's date, read when the view was
            // created.
            val datePickerDialog = DatePickerDialog(context!!, DatePickerDialog.OnDateSetListener { view1, year1, monthOfYear, dayOfMonth -> requireView().findViewById<EditText>(ResourceIds.eventDate).setText(String.format(Locale.ROOT, "%04d-%02d-%02d", year1, monthOfYear + 1, dayOfMonth)) }, year, month, day)
            datePickerDialog.show()
        }

        // The dialog opens at 0:00 in 12-hour display, but hourOfDay arrives as 0 to 23, so 2:05
        // PM becomes 14:05:00; the seconds are always 00.
        requireView().findViewById<EditText>(ResourceIds.eventTime).setOnClickListener {
            val timePickerDialog = TimePickerDialog(context!!, TimePickerDialog.OnTimeSetListener { view12, hourOfDay, minute ->
                val hours = String.format("%02d", hourOfDay)
                val mins = String.format("%02d", minute)
                requireView().findViewById<EditText>(ResourceIds.eventTime).setText("$hours:$mins:00")
            }, 0, 0, false)
            timePickerDialog.show()
        }

        // Sets the add-image and add-more listeners a second time with the same code; each
        // setOnClickListener call replaces the earlier listener on that view.
        requireView().findViewById<ConstraintLayout>(ResourceIds.adAddImageBtn).setOnClickListener {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            Permissions.check(activity, permissions, null, null, object : PermissionHandler() {
                override fun onGranted() {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), addImageRequestCode)
                }

                override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                    super.onDenied(context, deniedPermissions)
                    ViewUtils.showMessage(activity!!, getString(R.string.error_permission_rejected))
                }
            })
        }
        requireView().findViewById<Button>(ResourceIds.imageAddMore).setOnClickListener {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            Permissions.check(activity, permissions, null, null, object : PermissionHandler() {
                override fun onGranted() {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), addMoreRequestCode)
                }

                override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                    super.onDenied(context, deniedPermissions)
                    ViewUtils.showMessage(activity!!, getString(R.string.error_permission_rejected))
                }
            })
        }
        // Clear-all and publish are handled by ActionClickListener actions 0 and 1, which read
        // this fragment's fields at click time.
        requireView().findViewById<Button>(ResourceIds.imageClearAll).setOnClickListener(ActionClickListener(0, this))

        requireView().findViewById<Button>(ResourceIds.btnPublish).setOnClickListener(ActionClickListener(1, this))

    }

    /**
     * Results other than RESULT_OK, such as a cancelled chooser, leave the lists and views
     * untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                imageUris!!.clear()
                imagePaths!!.clear()
                // Picked images are resolved by the picker, results arrive in y()
                data?.let {
                    // A multi-select result arrives in clipData and a single pick in data. Each
                    // URI is passed to PickiT, and the lists fill only as PickiTonCompleteListener
                    // is called.
                    if (it.clipData != null) {
                        for (i in 0 until it.clipData!!.itemCount) {
                            val uri = it.clipData!!.getItemAt(i).uri
                            pickiT.getPath(uri, Build.VERSION.SDK_INT)
                        }
                    } else if (it.data != null) {
                        val uri = it.data
                        pickiT.getPath(uri, Build.VERSION.SDK_INT)
                    }
                }
            }
            if (requestCode == addMoreRequestCode) {
                // Additional images are downscaled and saved locally before being shown
                data?.let {
                    if (it.clipData != null) {
                        for (i in 0 until it.clipData!!.itemCount) {
                            val uri = it.clipData!!.getItemAt(i).uri
                            // Each added image is handled on the calling thread: its file path is
                            // resolved, decoded with 1600 by 1600 as the sampling target, and
                            // saved. imagePaths gets the saved file while imageUris gets the
                            // original content URI, so the two lists hold different forms of the
                            // same image at each index; a null path or failed save throws at the
                            // !!.
                            val path = ImageUtils.getPathFromUri(context!!, uri)
                            val bm2 = ImageUtils.decodeSampledBitmap(path!!, 1600, 1600)
                            val imagePath = ImageUtils.saveBitmap(context!!, uri, bm2)
                            imagePaths!!.add(imagePath!!)
                            imageUris!!.add(uri.toString())
                        }

                    } else if (it.data != null) {
                        val uri = it.data
                        val path = ImageUtils.getPathFromUri(context!!, uri!!)
                        val bm2 = ImageUtils.decodeSampledBitmap(path!!, 1600, 1600)
                        val imagePath = ImageUtils.saveBitmap(context!!, uri, bm2)
                        imagePaths!!.add(imagePath!!)
                        imageUris!!.add(uri.toString())
                    }
                }
            }
            // Runs for every RESULT_OK result, whatever the request code: the image action buttons
            // replace the add button, and the slider gets a new adapter over imageUris. After a
            // fresh selection the list may still be empty here, because PickiT results come later.
            requireView().findViewById<LinearLayout>(ResourceIds.imageActionBtns).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ResourceIds.adAddImageBtn).visibility = View.GONE
            ViewUtils.show(requireView().findViewById(ResourceIds.slider))
            requireView().findViewById<androidx.viewpager.widget.ViewPager>(ResourceIds.slider).adapter = ImagePagerAdapter(context!!, imageUris!!)
        }
    }

    /**
     * Progress and start events are ignored; only completion changes state.
     */
    override fun PickiTonProgressUpdate(progress: Int) {

    }

    override fun PickiTonStartListener() {

    }

    /**
     * Results that failed or have no path are skipped. The same local path goes into both lists, so imagePaths and imageUris
     * stay the same length.
     */
    override fun PickiTonCompleteListener(path: String?, wasDriveFile: Boolean, wasUnknownProvider: Boolean, wasSuccessful: Boolean, Reason: String?) {
        // A failed or path-less result is dropped without notice, so the slider can show fewer
        // images than were picked.
        if (!wasSuccessful || path == null) return
        imagePaths!!.add(path)
        imageUris!!.add(path)
        // The slider received its adapter at the end of onActivityResult, usually before this
        // call. The view and adapter are null-checked, so a result that arrives after the view is
        // gone only updates the lists.
        view?.findViewById<androidx.viewpager.widget.ViewPager>(ResourceIds.slider)?.adapter?.notifyDataSetChanged()
    }
}
