/*
 * Fills the market offer detail screen from the server's JSON reply and wires up its controls.
 * onResponse reads the first element of the "item" array, writes the text fields, and attaches
 * listeners for reporting, opening the seller's page, calling, chatting, texting and map
 * directions. The contact buttons hand the phone number and title to ContactClickListener, which
 * reaches the activity back through this object. The loading overlay is swapped for the content
 * only at the very end. Any exception before that, like a failed request in onError, hides both
 * the overlay and the content, so a half-filled screen is never shown.
 */
package app.market.detail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.RemoteException
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import app.comments.model.ImagePagerAdapter
import app.ids.ResourceIds
import app.social.ReportDialogFragment
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity
import com.galmerix.vukasocial.ui.market.offer.MarketOpenActivity
import com.galmerix.vukasocial.utils.widget.CustomViewPager
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale
import org.json.JSONObject
import util.view.ViewUtils

class OfferDetailCallback(
    val activity: MarketOpenActivity,
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject?) {
        try {
            // A null response fails at the !! and an empty "item" array fails at getJSONObject(0);
            // both throw into the catch below. Only the first item is used.
            val jsonObject = response!!.getJSONArray("item").getJSONObject(0)
            activity.findViewById<TextView>(ResourceIds.textViewDescription).text =
                jsonObject.getString("description")
            activity.findViewById<TextView>(ResourceIds.textViewTime).text =
                jsonObject.getString("creationTimeBeautify")
            activity.findViewById<TextView>(ResourceIds.textViewPrice).text =
                jsonObject.getString("price")
            activity.findViewById<TextView>(ResourceIds.textViewName).text =
                jsonObject.getString("name")
            // The report menu is offered only when the session user id string differs from the
            // offer's "userID", so owners never see it.
            if (activity.session().userId() == jsonObject.getString("userID")) {
                ViewUtils.hide(activity.findViewById<ImageView>(ResourceIds.optionMenu))
            } else {
                ViewUtils.show(activity.findViewById<ImageView>(ResourceIds.optionMenu))
                activity.findViewById<ImageView>(ResourceIds.optionMenu)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val popupMenu = PopupMenu(activity, v!!)
                            popupMenu.menuInflater.inflate(R.menu.report_menu, popupMenu.menu)
                            // The shared menu's save item is for album images; here there is only the report.
                            popupMenu.menu.findItem(R.id.save)?.isVisible = false
                            popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                                override fun onMenuItemClick(item: MenuItem): Boolean {
                                    when (item.itemId) {
                                        R.id.report -> {
                                            // The report targets the activity's url, with the
                                            // fixed type string "Marketoffer".
                                            val bottomSheetFragment = ReportDialogFragment.newMarketInstance(
                                                activity.url,
                                                "Marketoffer"
                                            )
                                            bottomSheetFragment.show(
                                                activity.supportFragmentManager,
                                                "REPORT"
                                            )
                                        }
                                    }
                                    // Returning true marks every menu click as handled, including
                                    // ids other than report.
                                    return true
                                }
                            })
                            popupMenu.show()
                        }
                    })
            }
            activity.findViewById<TextView>(ResourceIds.textViewName)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(activity, CommunityOpenActivity::class.java)
                        // The listener keeps jsonObject and reads "userID" and "name" again at
                        // click time, after onResponse has returned.
                        intent.putExtra("userID", jsonObject.getString("userID"))
                        intent.putExtra("title", jsonObject.getString("name"))
                        intent.putExtra("subcount", "")
                        activity.startActivity(intent)
                    }
                })
            activity.findViewById<TextView>(ResourceIds.textViewCategory).text =
                jsonObject.getString("category")
            Glide.with(activity).load(activity.session()
                .baseUrl() + jsonObject.getString("avatar")).transform(CircleCrop())
                .placeholder(R.drawable.ic_account_circle_gray)
                .into(activity.findViewById<CircleImageView>(ResourceIds.imageViewAvatar))
            val title = jsonObject.getString("title")
            activity.findViewById<TextView>(ResourceIds.textViewCurrency).text =
                activity.session().currency()
            activity.findViewById<TextView>(ResourceIds.textViewTitle).text =
                jsonObject.getString("title")

            // number is held locally so the call button and both contact listeners all use the
            // value read here.
            val number = jsonObject.getString("number")
            val imagesUrl: ArrayList<String> = ArrayList()
            // path is a ';'-separated list with trailing empty pieces dropped, e.g. "a.jpg;b.jpg;"
            // gives ["a.jpg", "b.jpg"], and each piece is then prefixed with the base URL. An
            // empty path splits to [""], which dropLastWhile removes, so the slider gets no
            // images.
            val items: List<String> = jsonObject.getString("path").split(";".toRegex()).dropLastWhile { it.isEmpty() }
            for (item in items) {
                imagesUrl.add(activity.session().baseUrl() + item)
            }
            activity.findViewById<AppCompatTextView>(ResourceIds.textViewPhone).text = number

            // To set Location
            val lat = jsonObject.getString("lat")
            // lat and lng stay strings. They are parsed to Double here for geocoding, parsed again
            // in the map callback, and inserted as-is into the directions link.
            val lng = jsonObject.getString("lng")
            try {
                val addresses: List<Address>
                // The reverse lookup asks for at most one address and blocks the thread running
                // onResponse. An unparsable coordinate, a lookup error or an empty result
                // (addresses[0] out of range) all land in the catch, which hides the location text
                // instead of failing the whole screen.
                val geocoder = Geocoder(activity, Locale.getDefault())
                addresses =
                    geocoder.getFromLocation(lat.toDouble(), lng.toDouble(), 1)
                // The country name is used when the locality is null or empty.
                val cityName =
                    (if (!addresses[0].locality.isNullOrEmpty()) addresses[0].locality else addresses[0].countryName)
                activity.findViewById<AppCompatTextView>(ResourceIds.textViewLocation).text =
                    cityName
            } catch (e: Exception) {
                ViewUtils.hide(activity.findViewById<AppCompatTextView>(ResourceIds.textViewLocation))
            }

            //To set Slider
            activity.findViewById<CustomViewPager>(ResourceIds.slider).adapter =
                ImagePagerAdapter(activity, imagesUrl)

            // To set map viewer
            activity.findViewById<MapView>(ResourceIds.mapViewOpen).onCreate(null)
            // MapView needs its onCreate call before getMapAsync, which is why it runs first here.
            // The activity itself is registered as the map's layout-change listener.
            activity.findViewById<MapView>(ResourceIds.mapViewOpen).addOnLayoutChangeListener(activity)
            // The map can arrive after onResponse has returned, so exceptions inside onMapReady
            // are outside the surrounding try.
            activity.findViewById<MapView>(ResourceIds.mapViewOpen).getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(googleMap: GoogleMap) {
                    val latLng = LatLng(lat.toDouble(), lng.toDouble())
                    val uiSettings = googleMap.uiSettings
                    try {
                        // With all gestures off, the map works as a fixed preview, and a tap
                        // reaches the click listener below instead of panning.
                        uiSettings.setAllGesturesEnabled(false)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }

                    val markerOptions = MarkerOptions()
                    markerOptions.position(latLng)
                    markerOptions.title("User Location")

                    googleMap.addMarker(markerOptions)
                    // Zoom level 14 centres the camera on the offer's marker.
                    val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14F)
                    googleMap.moveCamera(cameraUpdate)
                    googleMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                        override fun onMapClick(point: LatLng?) {
                            // The destination comes from the raw lat and lng strings and ignores
                            // the tapped point. For example, lat "52.52" and lng "13.40" give
                            // daddr=52.52,13.40.
                            val getDirection =
                                Uri.parse("http://maps.google.com/maps?daddr=$lat,$lng")
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, getDirection)
                                // The intent is pinned to the maps app package. If that app is
                                // absent, startActivity throws, the empty catch swallows the
                                // exception, and the tap does nothing.
                                intent.setPackage("com.google.android.apps.maps")
                                activity.startActivity(intent)
                            } catch (exception: Exception) {
                            }
                        }
                    })
                }
            })

            activity.findViewById<ImageView>(ResourceIds.imageViewCall).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val permission = arrayOf(Manifest.permission.CALL_PHONE)
                    Permissions.check(activity, permission, null, null, object : PermissionHandler() {
                        override fun onGranted() {
                            // The permission is checked again before ACTION_CALL, which places the
                            // call without further confirmation and throws SecurityException
                            // without CALL_PHONE.
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                val intent = Intent(
                                    Intent.ACTION_CALL,
                                    Uri.parse("tel:$number")
                                )
                                activity.startActivity(intent)
                            }
                        }

                        override fun onDenied(
                            context: Context,
                            deniedPermissions: ArrayList<String>
                        ) {
                            // The handler's default denial behaviour runs first, then a short
                            // toast reports the rejection.
                            super.onDenied(context, deniedPermissions)
                            Toast.makeText(activity, activity.getString(R.string.error_permission_rejected), Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            })

            // Kind 0 selects the chat path and kind 1 the SMS path. Passing this lets the listener
            // reach the activity to start the intent.
            activity.findViewById<ImageView>(ResourceIds.imageViewWhatspp)
                .setOnClickListener(ContactClickListener(0, this, number, title))

            activity.findViewById<ImageView>(ResourceIds.imageViewMessage)
                .setOnClickListener(ContactClickListener(1, this, number, title))

            ViewUtils.hide(activity.findViewById<FrameLayout>(ResourceIds.animationview))
            ViewUtils.show(activity.findViewById<ConstraintLayout>(ResourceIds.mainview))

        } catch (e: Exception) {
            ViewUtils.hide(activity.findViewById<FrameLayout>(ResourceIds.animationview))
            ViewUtils.hide(activity.findViewById<ConstraintLayout>(ResourceIds.mainview))

        }
    }

    override fun onError(anError: ANError?) {
        // A failed request ends the same way as a parse failure: overlay and content are both
        // hidden, with no message to the user.
        ViewUtils.hide(activity.findViewById<FrameLayout>(ResourceIds.animationview))
        ViewUtils.hide(activity.findViewById<ConstraintLayout>(ResourceIds.mainview))
    }
}
