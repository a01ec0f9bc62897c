/*
 * Collects a marketplace offer (title, price, description, category, phone, images and a map
 * location) and posts it as one multipart upload. onCreateView must run first: it builds the
 * category list and picker dialog, the two path lists, the prefs store and the PickiT resolver
 * that onViewCreated and the click handlers depend on. Image picks return through onActivityResult
 * to PickiT, whose completion callback appends each resolved path to both lists behind the pager
 * adapter. Map taps open PlacePickerActivity with request code 100, and the chosen point is stored
 * in latitude and longitude. Publishing runs through ActionClickListener, which compresses the
 * picked files, queues the request and hands the response to UploadResponseHandler.
 */
package app.market.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.prefs.PrefsStore
import app.comments.model.ImagePagerAdapter
import app.marketplace.MarketPlaceDataModel
import app.utils.decodeSampledBitmapFromResource
import app.utils.gone
import app.utils.toast
import app.utils.visible
import com.galmerix.vukasocial.R
import com.google.android.gms.maps.model.LatLng
import com.sucho.placepicker.PlacePickerActivity
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Locale
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.dialog.OnItemSelectedListener
import app.ui.dialog.SearchableListDialog
import com.androidnetworking.common.ANRequest
import com.androidnetworking.common.ResponseType
import com.androidnetworking.internal.ANRequestQueue
import com.androidnetworking.model.MultipartStringBody
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.sucho.placepicker.AddressData
import com.sucho.placepicker.MapType

class CreateOfferFragment : Fragment(), View.OnLayoutChangeListener, PickiTCallbacks {

    // Views of fragment_create_offer_step3, looked up on each use (formerly kotlinx.android.synthetic).
    private val imageActionBtns: View get() = view!!.findViewById(R.id.imageActionBtns)
    /**
     * Like every getter here, this throws when the fragment has no view, so these are usable only
     * between onCreateView and onDestroyView.
     */
    private val adDesc: EditText get() = view!!.findViewById(R.id.adDesc)
    private val mainLayout: View get() = view!!.findViewById(R.id.mainLayout)
    private val progressLayout: View get() = view!!.findViewById(R.id.progressLayout)
    private val adTitle: EditText get() = view!!.findViewById(R.id.adTitle)
    private val itemCategory: TextView get() = view!!.findViewById(R.id.itemCategory)
    private val adPrice: EditText get() = view!!.findViewById(R.id.adPrice)
    private val adMobileNumber: TextView get() = view!!.findViewById(R.id.adMobileNumber)
    private val mapView: MapView get() = view!!.findViewById(R.id.mapView)
    private val slider: ViewPager get() = view!!.findViewById(R.id.slider)
    private val editmode: View get() = view!!.findViewById(R.id.editmode)
    private val adLocation: TextView get() = view!!.findViewById(R.id.adLocation)
    private val adCurrency: TextView get() = view!!.findViewById(R.id.adCurrency)
    private val adAvatar: ImageView get() = view!!.findViewById(R.id.adAvatar)
    private val imageAddMore: View get() = view!!.findViewById(R.id.imageAddMore)
    private val imageClearAll: View get() = view!!.findViewById(R.id.imageClearAll)
    private val btnPublish: View get() = view!!.findViewById(R.id.btnPublish)

    /**
     * Created in onCreateView with this fragment as its callbacks; each getPath call reports its
     * result through PickiTonCompleteListener.
     */
    lateinit var pickiT: PickiT
    /**
     * Supplies the base URL, token, env, currency, avatar, phone number and the default lat/lng
     * used by the map and the upload.
     */
    lateinit var pref: PrefsStore
    /**
     * Built in onCreateView and given its selection listener in onViewCreated; ActionClickListener
     * action 0 dereferences it with !!.
     */
    private var categoryPicker: SearchableListDialog? = null
    /**
     * Refilled on every onCreateView; the clear first keeps a recreated view from doubling the
     * entries.
     */
    val categories: ArrayList<String> = ArrayList()
    /**
     * Request code for the multi-select gallery chooser; onActivityResult also handles code 0 and
     * the place picker's 100.
     */
    private val imageRequestCode = 10
    /**
     * Paths the pager shows: local file paths for new picks, or the base URL plus each stored path
     * in edit mode.
     */
    private var imagePaths: ArrayList<String>? = null
    /**
     * Local files that get compressed and attached at publish; only read when not in edit mode.
     */
    private var uploadPaths: ArrayList<String>? = null

    /**
     * Both stay null until edit data, a map-ready callback or a place-picker result sets them; the
     * map callbacks dereference them with !!.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null

    /**
     * Taken from the edited item's url and sent as the "edit" parameter.
     */
    private var editItemId: String? = null
    /**
     * True only when the arguments contain "edit"; it skips file attachment at publish and stops
     * onMapReady from overwriting the coordinates with the stored defaults.
     */
    private var editMode: Boolean = false

    // action 0 opens the category picker, 1 clears the picked images, 2 publishes the offer
    class ActionClickListener(val action: Int, val base: Any) : View.OnClickListener {

        /**
         * base is declared as Any and cast on each click, so passing anything other than this
         * fragment throws ClassCastException.
         */
        override fun onClick(view: View?) {
            val base = base as CreateOfferFragment

            when (action) {


                0 -> {

                    // The chosen entry reaches itemCategory through the listener set in
                    // onViewCreated.
                    base.categoryPicker!!.show()

                }

                1 -> {

                    // Both lists are cleared together, so nothing stays shown that would not be
                    // uploaded, or the other way round.
                    base.uploadPaths!!.clear()
                    base.imagePaths!!.clear()
                    base.imageActionBtns.visible()
                    // The pager is told its list changed, or it throws on its next layout.
                    base.slider.adapter?.notifyDataSetChanged()
                }

                2 -> {


                    // Only the description is checked; an empty title or price is still submitted.
                    if (base.adDesc.text.isNotEmpty()) {

                        // The form is hidden and the progress layout shown while the request runs.
                        base.mainLayout.gone()
                        base.progressLayout.visible()

                        // Targets the base URL plus uploadMarketItem.py; every text parameter
                        // below is put straight into the builder's mMultiPartParameterMap.
                        val reader = ANRequest.MultiPartBuilder<ANRequest.MultiPartBuilder<*>>(base.pref.baseUrl + "uploadMarketItem.py")

                        // In edit mode no files are attached; only the text fields and the edit id
                        // are sent.
                        if (!base.editMode)
                            for (path in base.uploadPaths!!) {

                                val context = base.context
                                val compressFormat = Bitmap.CompressFormat.JPEG

                                // For example, /sdcard/DCIM/IMG_1.jpg is written as
                                // <cacheDir>/images/IMG_1.jpg, keeping the source file name.
                                val filePath = context!!.cacheDir.path + File.separator + "images" + File.separator + File(path).name

                                val destination = File(filePath)
                                // The images folder is created on first use, because
                                // FileOutputStream cannot create missing parent folders.
                                if (!destination.parentFile!!.exists())
                                    destination.parentFile!!.mkdirs()

                                // The source is decoded through
                                // decodeSampledBitmapFromResource(612, 816) and rewritten as JPEG
                                // at quality 80; use closes the stream even if compress throws.
                                FileOutputStream(destination).use { out ->
                                    File(path).decodeSampledBitmapFromResource(612, 816)
                                        .compress(compressFormat, 80, out)
                                    out.flush()
                                }
                                // Every file goes under the same "images" part name, so the server
                                // receives one repeated field.
                                reader.addMultipartFile("images", File(filePath))


                            }


                        if (base.editMode) {
                            reader.mMultiPartParameterMap.put("edit", MultipartStringBody(base.editItemId, null))
                        }

                        reader.mMultiPartParameterMap.put("token", MultipartStringBody(base.pref.token, null))
                        reader.mMultiPartParameterMap.put("ecosystem", MultipartStringBody(base.pref.env, null))
                        reader.mMultiPartParameterMap.put("title", MultipartStringBody(base.adTitle.text.toString(), null))

                        reader.mMultiPartParameterMap.put(
                            "description", MultipartStringBody(base.adDesc.text.toString(), null)
                        )
                        // If the label still shows the select_cateogry prompt text, no category
                        // was picked and an empty string is sent.
                        reader.mMultiPartParameterMap.put(
                            "category",
                            MultipartStringBody(
                                if (base.itemCategory.text.toString() == base.context!!.getString(R.string.select_cateogry)) "" else base.itemCategory.text.toString(),
                                null
                            )
                        )
                        reader.mMultiPartParameterMap.put("price", MultipartStringBody(base.adPrice.text.toString(), null))
                        reader.mMultiPartParameterMap.put("number", MultipartStringBody(base.adMobileNumber.text.toString(), null))
                        reader.mMultiPartParameterMap.put("lang", MultipartStringBody("English", null))
                        // Coordinates are sent as Double.toString text, for example 12.5 becomes
                        // "12.5".
                        reader.mMultiPartParameterMap.put("lat", MultipartStringBody(base.latitude.toString(), null))
                        reader.mMultiPartParameterMap.put("lng", MultipartStringBody(base.longitude.toString(), null))

                        // The request is assembled by hand: listeners and response type are set on
                        // its fields, and it is added to the queue directly.
                        val request = ANRequest<ANRequest<*>>(reader)
                        request.mUploadProgressListener = NoOpProgressListener.INSTANCE
                        request.mAnalyticsListener = NetworkTimingLogger.INSTANCE
                        val responseHandler = UploadResponseHandler(base)
                        // OK_HTTP_RESPONSE delivers the raw OkHttp response to
                        // mOkHttpResponseListener.
                        request.mResponseType = ResponseType.OK_HTTP_RESPONSE
                        request.mOkHttpResponseListener = responseHandler

                        ANRequestQueue.getInstance().addRequest(request)


                    } else {
                        // An empty description only sets an error on the field, and the form stays
                        // visible.
                        base.adDesc.error = base.getString(R.string.decriptn_error)


                    }


                }


            }
        }
    }

    override fun PickiTonCompleteListener(
        path: String?,
        isVideo: Boolean,
        isCameraImage: Boolean,
        selected: Boolean,
        caption: String?
    ) {
        // Each resolved path goes into both lists, so a new pick is shown and uploaded. A null
        // or failed pick is skipped.
        if (!selected || path == null) return
        uploadPaths!!.add(path!!)
        imagePaths!!.add(path)
        // The view check matters because slider's getter throws when a result arrives after the
        // view is gone.
        if (view != null) slider.adapter?.notifyDataSetChanged()
    }

    /**
     * Progress and start events from PickiT are ignored.
     */
    override fun PickiTonProgressUpdate(event: Int) {}

    override fun PickiTonStartListener() {

    }

    /**
     * Only RESULT_OK results are handled: 100 is the place picker, 0 replaces the image selection,
     * and imageRequestCode adds to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // A missing or non-AddressData extra throws here.
                val latLong = data!!.getParcelableExtra<Parcelable>("ADDRESS_INTENT")!! as AddressData
                this.latitude = latLong.latitude
                this.longitude = latLong.longitude
                // The map view is created again without saved state and resumed before
                // getMapAsync, so the new point gets its own marker and camera.
                mapView.onCreate(null)
                mapView.onResume()
                mapView.getMapAsync(object : OnMapReadyCallback {
                    override fun onMapReady(googleMap: GoogleMap) {
                        // The !! are safe here because both fields were just set from the picker
                        // result.
                        val location = LatLng(latitude!!, longitude!!)
                        val options = MarkerOptions()
                        options.position(location)
                        options.title("My location")
                        googleMap.addMarker(options)
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14f))

                        val uiSettings = googleMap.uiSettings
                        try {
                            // Unlike the first map, which only hides its toolbar, this one has all
                            // gestures disabled, so a tap is the only interaction left.
                            uiSettings.setAllGesturesEnabled(false)
                        } catch (e: RemoteException) {
                            // The checked RemoteException is rethrown as the unchecked
                            // RuntimeRemoteException.
                            throw RuntimeRemoteException(e)
                        }
                        // Tapping the map reopens the picker at the current point, and its result
                        // returns to this method with code 100 again.
                        googleMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                            override fun onMapClick(point: LatLng?) {

                                val mapType = MapType.NORMAL
                                val lat = latitude!!
                                val lng = longitude!!
                                // fall back to fixed coordinates when no position is known
                                val initLat =
                                    if (lat != -1.0 && lng != -1.0) lat else 40.748672
                                val initLng =
                                    if (lat != -1.0 && lng != -1.0) lng else -73.985628
                                val intent = Intent(activity!!, PlacePickerActivity::class.java)

                                with(intent) {
                                    putExtra("ADDRESS_REQUIRED_INTENT", true)
                                    putExtra("SHOW_LAT_LONG_INTENT", true)
                                    putExtra("INITIAL_LATITUDE_INTENT", initLat)
                                    putExtra("INITIAL_LONGITUDE_INTENT", initLng)
                                    putExtra("INITIAL_ZOOM_INTENT", 12f)
                                    putExtra("HIDE_MARKER_SHADOW_INTENT", true)
                                    putExtra("MARKER_DRAWABLE_RES_INTENT", -1)
                                    putExtra(
                                        "MARKER_COLOR_RES_INTENT",
                                        R.color.colorPrimary
                                    )
                                    putExtra(
                                        "FAB_COLOR_RES_INTENT",
                                        R.color.colorPrimary
                                    )
                                    putExtra(
                                        "PRIMARY_TEXT_COLOR_RES_INTENT",
                                        R.color.colorPrimary
                                    )
                                    putExtra(
                                        "SECONDARY_TEXT_COLOR_RES_INTENT",
                                        R.color.colorPrimaryDark
                                    )
                                    putExtra("MAP_RAW_STYLE_RES_INTENT", -1)
                                    putExtra("MAP_TYPE_INTENT", mapType)
                                    putExtra("ONLY_COORDINATES_INTENT", false)
                                }
                                // REORDER_TO_FRONT brings an existing picker instance in this task
                                // forward instead of stacking a new one.
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivityForResult(intent, 100)

                            }
                        })

                    }
                })
            }

            if (requestCode == 0) {
                // Code 0 replaces the selection: both lists are emptied before the new URIs are
                // resolved.
                imagePaths!!.clear()
                uploadPaths!!.clear()
                if (data != null)
                    // A multi-select result arrives in clipData and a single pick in data; each
                    // URI goes to PickiT, whose callback adds the path.
                    if (data.clipData != null) {
                        val count = data.clipData!!.itemCount
                        for (i in 0 until count) {
                            val imageUri = data.clipData!!.getItemAt(i).uri
                            pickiT.getPath(
                                imageUri, Build.VERSION.SDK_INT
                            )
                        }
                    } else if (data.data != null) {
                        val imageUri = data.data
                        pickiT.getPath(imageUri, Build.VERSION.SDK_INT)

                    }
            }

            // The gallery chooser appends: with 2 images already picked, choosing 3 more gives 5
            // in each list.
            if (requestCode == imageRequestCode && data != null) {
                if (data.clipData != null) {
                    val count = data.clipData!!.itemCount
                    for (i in 0 until count) {
                        val imageUri = data.clipData!!.getItemAt(i).uri
                        pickiT.getPath(
                            imageUri, Build.VERSION.SDK_INT
                        )
                    }
                } else if (data.data != null) {
                    val imageUri = data.data
                    pickiT.getPath(imageUri, Build.VERSION.SDK_INT)

                }
            }
            // This runs for every OK result, the place picker included, and always installs a
            // fresh adapter over imagePaths.
            imageActionBtns.visible()
            slider.visible()
            slider.adapter = ImagePagerAdapter(context!!, imagePaths!!)

            slider.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Each call rebuilds the same 23 entries in this order.
        categories.clear()
        categories.add("Mobiles")
        categories.add("Televisions")
        categories.add("Laptops")
        categories.add("Cameras")
        categories.add("Apparel")
        categories.add("Watches")
        categories.add("Jewellery")
        categories.add("Shoes")
        categories.add("Books")
        categories.add("Movies & Shows")
        categories.add("Music")
        categories.add("Video Games")
        categories.add("Home & Kitchen")
        categories.add("Gourmet")
        categories.add("Pet Supplies")
        categories.add("Car & Motorbike")
        categories.add("Toys & Games")
        categories.add("Baby Products")
        categories.add("Travel Accessories")
        categories.add("Sports")
        categories.add("Beauty")
        categories.add("Health")
        categories.add("Other")

        // Its title is the same select_cateogry string that publish compares against to detect
        // "nothing picked".
        categoryPicker = SearchableListDialog(
            activity,
            categories,
            getString(R.string.select_cateogry),
            getString(R.string.close)
        )
        // The dialog cannot be dismissed by cancelling and does not raise the keyboard.
        categoryPicker!!.cancelable = false
        categoryPicker!!.showKeyboard = false

        // Fresh lists on each view creation, so picks from an earlier view are dropped unless they
        // come back through arguments.
        imagePaths = ArrayList()
        uploadPaths = ArrayList()
        pref = PrefsStore(context!!)
        // Reset here; onViewCreated sets it again only when the arguments ask for edit mode.
        editMode = false
        pickiT = PickiT(context, this)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_create_offer_step3, container, false)
    }

    override fun onPause() {
        super.onPause()
        // MapView needs each lifecycle event forwarded to it; this and the callbacks below do
        // that.
        if (mapView != null) {
            // forward the pause to the map view's delegate
            val mapDelegate = mapView
            val lifecycleDelegate: MapView? = mapDelegate
            if (lifecycleDelegate != null) {
                lifecycleDelegate.onPause()
            } else {
                mapDelegate.onPause()
            }
        }

    }

    override fun onDestroyView() {
        // The map is destroyed before super.onDestroyView, while the mapView getter can still find
        // the view.
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        // onStop reaches the map before the fragment's own stop runs.
        mapView.onStop()
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // A nullable lookup is used because low-memory calls can arrive when there is no view.
        view?.findViewById<MapView>(R.id.mapView)?.onLowMemory()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The map view must receive onCreate with the saved state before getMapAsync is called
        // below.
        mapView.onCreate(savedInstanceState)

        val arguments = arguments

        // Both are hidden by default, and the edit branch shows only the edit marker.
        imageActionBtns.gone()
        editmode.gone()

        if (arguments != null) {

            if (arguments.containsKey("edit")) {
                imageActionBtns.gone()
                editmode.visible()
                editMode = true
                // The "data" argument must be a MarketPlaceDataModel, or the cast throws.
                val data = arguments.getSerializable("data") as MarketPlaceDataModel


                this.editItemId = data.url


                try {
                    // Any failure here (a bad number, no geocoder result, or no service) lands in
                    // the catch.
                    this.latitude = data.latitude.toDouble()
                    this.longitude = data.longitude.toDouble()

                    val geocoder =
                        Geocoder(context, Locale.getDefault())
                    val address =
                        geocoder.getFromLocation(data.latitude.toDouble(), data.longitude.toDouble(), 1)[0]

                    // A null or empty locality falls back to the country name.
                    if (!address.locality.isNullOrEmpty())
                        adLocation.text = address.locality
                    else
                        adLocation.text = address.countryName
                } catch (e: Exception) {
                    // Falls back to the stored default coordinates and hides the location label
                    // instead of showing a name.
                    this.latitude = pref.lat!!.toDouble()
                    this.longitude = pref.lng!!.toDouble()


                    adLocation.gone()
                }

                adTitle.setText(data.title)
                adPrice.setText(data.price)
                adDesc.setText(data.description)

                itemCategory.text = data.category

                // The stored images are a ;-separated list with trailing empties dropped:
                // "a.jpg;b.jpg;" gives two URLs, base URL plus "a.jpg" and base URL plus "b.jpg".
                for (s in data.imagePath.split(";".toRegex()).dropLastWhile {
                        it.isEmpty()
                    }) {
                    imagePaths!!.add(pref.baseUrl + s)
                }

            } else {
                // Without "edit", the fields and both path lists are carried over from the values
                // passed in the arguments.
                adLocation.text = arguments.getString("location", "")
                adTitle.setText(arguments.getString("adtitle", ""))
                adPrice.setText(arguments.getString("adprice", ""))
                itemCategory.text = arguments.getString("adcategory", "")
                uploadPaths = arguments.getStringArrayList("uploadpaths")
                imagePaths = arguments.getStringArrayList("imagepaths")
            }
        }

        adCurrency.text = pref.currency

        Glide.with(context!!).load("https://" + pref.avatar)
            .placeholder(R.drawable.ic_account_circle_gray).into(adAvatar)

        adMobileNumber.text = pref.phoneNumber

        // The lists are later changed in place, so notifyDataSetChanged on this adapter is enough
        // to refresh the pager.
        slider.adapter = ImagePagerAdapter(context!!, imagePaths!!)

        categoryPicker!!.listener = object : OnItemSelectedListener {
            override fun onItemSelected(selected_item: String?, position: Int) {
                itemCategory.text = selected_item
            }
        }


        itemCategory.setOnClickListener(ActionClickListener(0, this))
        imageAddMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Storage read and write permissions are asked for before the chooser opens; a
                // denial only shows a toast.
                val permissionModelList =
                    arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

                val permissionCallback = object : PermissionHandler() {
                    override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                        super.onDenied(context, deniedPermissions)
                        activity!!.toast(getString(R.string.error_permission_rejected))
                    }

                    override fun onGranted() {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "image/*"
                        // EXTRA_ALLOW_MULTIPLE lets the result carry several URIs in clipData,
                        // which onActivityResult walks.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        startActivityForResult(
                            Intent.createChooser(intent, "Select Picture"),
                            imageRequestCode
                        )
                    }
                }

                Permissions.check(
                    activity,
                    permissionModelList,
                    null, null, permissionCallback
                )

            }
        })
        imageClearAll.setOnClickListener(ActionClickListener(1, this))

        // The listener is registered here, but onLayoutChange does nothing.
        mapView.addOnLayoutChangeListener(this)
        mapView.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                // New offers start at the stored default location; edit mode keeps the coordinates
                // parsed from the item.
                if (!editMode) {
                    latitude = pref.lat!!.toDouble()
                    longitude = pref.lng!!.toDouble()

                }

                val location = LatLng(latitude!!, longitude!!)
                val options = MarkerOptions()
                options.position(location)
                options.title("My location")
                googleMap.addMarker(options)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14f))

                val uiSettings = googleMap.uiSettings
                try {
                    // Only the map toolbar is turned off here, and gestures stay enabled.
                    uiSettings.isMapToolbarEnabled = false
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                googleMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                    override fun onMapClick(point: LatLng?) {
                        val mapType = MapType.NORMAL
                        val lat = latitude!!
                        val lng = longitude!!
                        // fall back to fixed coordinates when no position is known
                        val initLat = if (lat != -1.0 && lng != -1.0) lat else 40.748672
                        val initLng = if (lat != -1.0 && lng != -1.0) lng else -73.985628
                        val intent = Intent(activity!!, PlacePickerActivity::class.java)

                        with(intent) {
                            putExtra("ADDRESS_REQUIRED_INTENT", true)
                            putExtra("SHOW_LAT_LONG_INTENT", true)
                            putExtra("INITIAL_LATITUDE_INTENT", initLat)
                            putExtra("INITIAL_LONGITUDE_INTENT", initLng)
                            putExtra("INITIAL_ZOOM_INTENT", 12f)
                            putExtra("HIDE_MARKER_SHADOW_INTENT", true)
                            putExtra("MARKER_DRAWABLE_RES_INTENT", -1)
                            putExtra("MARKER_COLOR_RES_INTENT", R.color.colorPrimary)
                            putExtra("FAB_COLOR_RES_INTENT", R.color.colorPrimary)
                            putExtra("PRIMARY_TEXT_COLOR_RES_INTENT", R.color.colorPrimary)
                            putExtra("SECONDARY_TEXT_COLOR_RES_INTENT", R.color.colorPrimaryDark)
                            putExtra("MAP_RAW_STYLE_RES_INTENT", -1)
                            putExtra("MAP_TYPE_INTENT", mapType)
                            putExtra("ONLY_COORDINATES_INTENT", false)
                        }
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        startActivityForResult(intent, 100)

                    }
                })

            }
        })

        // Publishing goes through ActionClickListener action 2, which reads the fields and lists
        // through this fragment.
        btnPublish.setOnClickListener(ActionClickListener(2, this))


    }


    /** A view of this fragment's layout by id, or null before the view exists (UploadResponseHandler). */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * This is empty; it exists so the fragment can be registered as the map view's layout
     * listener.
     */
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
    }

}
