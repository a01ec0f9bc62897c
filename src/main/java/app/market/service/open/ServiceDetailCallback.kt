/*
 * Fills the service detail screen from a JSON response and wires every interactive control on it.
 * Only the first object of the "item" array is read: text fields, the owner-dependent report menu,
 * the avatar, an image slider, a place name looked up in the background, the contact buttons and
 * rating submission. The click listeners capture json, number and title, so later taps use this
 * response's values. On success the loading frame is hidden and the main layout shown. Any
 * exception while binding, or a network error, hides both and leaves the screen blank.
 */
package app.market.service.open

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout

import app.comments.model.ImagePagerAdapter
import app.social.ReportDialogFragment

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import androidx.core.content.ContextCompat
import com.androidnetworking.common.ANRequest
import com.androidnetworking.common.ResponseType
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.internal.ANRequestQueue
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity
import com.galmerix.vukasocial.ui.market.service.ServiceOpenActivity
import com.galmerix.vukasocial.utils.widget.CustomViewPager

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import org.json.JSONObject

import util.view.ViewUtils

/**
 * Acts as the listener for the detail request; activity is public so ServiceContactClickListener
 * can read it and start intents.
 */
class ServiceDetailCallback(val activity: ServiceOpenActivity) : JSONObjectRequestListener {

    override fun onResponse(`object`: JSONObject?) {
        try {
            // A null response, an empty array or a missing key throws here, and the outer catch
            // then hides both views.
            val json = `object`!!.getJSONArray("item").getJSONObject(0)
            activity.findViewById<TextView>(R.id.textViewDescription).text = json.getString("description")
            activity.findViewById<TextView>(R.id.textViewTime).text = json.getString("creationTimeBeautify")
            val title = json.getString("title")
            activity.findViewById<TextView>(R.id.textViewTitle).text = json.getString("title")
            val number = json.getString("number")
            activity.findViewById<TextView>(R.id.textViewName).text = json.getString("name")
            // When the signed-in user's id equals the service's userID, the report menu is hidden,
            // so owners cannot report their own listing.
            if (activity.preferences().userId == json.getString("userID")) {
                ViewUtils.hide(activity.findViewById<ImageView>(R.id.optionMenu))
            } else {
                ViewUtils.show(activity.findViewById<ImageView>(R.id.optionMenu))
                activity.findViewById<ImageView>(R.id.optionMenu).setOnClickListener { view ->
                    val popupMenu = PopupMenu(activity, view)
                    popupMenu.menuInflater.inflate(R.menu.report_menu, popupMenu.menu)
                    // The shared menu's save item is for album images; here there is only the report.
                    popupMenu.menu.findItem(R.id.save)?.isVisible = false
                    popupMenu.setOnMenuItemClickListener { item ->
                        if (item.itemId == R.id.report) {
                            // The report is tied to activity.url with the type label "Service".
                            ReportDialogFragment.newMarketInstance(activity.url, "Service").show(activity.supportFragmentManager, "REPORT")
                        }
                        true
                    }
                    popupMenu.show()
                }
            }
            // Tapping the poster's name opens the community screen for that user, with the name as
            // title and an empty subcount.
            activity.findViewById<TextView>(R.id.textViewName).setOnClickListener {
                val communityIntent = Intent(activity, CommunityOpenActivity::class.java)
                communityIntent.putExtra("userID", json.getString("userID"))
                communityIntent.putExtra("title", json.getString("name"))
                communityIntent.putExtra("subcount", "")
                activity.startActivity(communityIntent)
            }
            ((Glide.with(activity).load(activity.preferences().baseUrl + json.getString("avatar")).placeholder(R.drawable.ic_account_circle_gray) as RequestBuilder<*>).transform(CircleCrop()) as RequestBuilder<*>).into(activity.findViewById<CircleImageView>(R.id.imageViewAvatar))
            val path = ArrayList<String>()
            val pathString = json.getString("path")
            // The path field is split on semicolons and trailing empty pieces are dropped:
            // "a.jpg;b.jpg;" gives two entries, and an empty string gives none, leaving the slider
            // empty.
            val pathParts = pathString
                    .split(";".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
            for (partPath in pathParts) {
                path.add(activity.preferences().baseUrl + partPath)
            }
            activity.findViewById<AppCompatTextView>(R.id.textViewPhone).text = number
            activity.findViewById<TextView>(R.id.textViewCategory).text = json.getString("category")
            activity.findViewById<TextView>(R.id.textViewDescription).text = json.getString("description")
            // Parsing to float normalises the display, so "4" is shown as "4.0"; a non-numeric
            // value throws into the catch.
            activity.findViewById<TextView>(R.id.textViewavgRating).text = json.getString("averageRating").toFloat().toString()
            // The string "0" means the user has not rated yet; any other value is shown as their
            // rating, and the button switches to edit.
            if (json.getString("userRating") != "0") {
                activity.findViewById<TextView>(R.id.informationtext).text = activity.getString(R.string.youhaverated, json.getString("userRating").toFloat())
                activity.findViewById<TextView>(R.id.rateitnow).text = activity.getString(R.string.edit)
            }
            val lat = json.getString("lat")
            val lng = json.getString("lng")
            // Geocoder lookups can block, so they run on a separate thread and post the result
            // back through runOnUiThread.
            Thread {
                try {
                    val geocoder = Geocoder(activity, Locale.getDefault())
                    val addresses = geocoder.getFromLocation(lat.toDouble(), lng.toDouble(), 1)
                    // An empty or null result makes this throw, and the catch hides the location
                    // view instead of showing a blank label.
                    val address = addresses!![0]
                    // The locality is preferred; when it is null or empty, the country name is
                    // shown instead.
                    val place = if (!address.locality.isNullOrEmpty()) address.locality else address.countryName
                    activity.runOnUiThread { activity.findViewById<AppCompatTextView>(R.id.textViewLocation).text = place }
                } catch (e: Exception) {
                    activity.runOnUiThread { ViewUtils.hide(activity.findViewById<AppCompatTextView>(R.id.textViewLocation)) }
                }
            }.start()
            activity.findViewById<CustomViewPager>(R.id.slider).adapter = (ImagePagerAdapter(activity.applicationContext, path))
            // Both contact buttons share one listener class, set apart by mode 0 or 1, with this
            // callback giving access to the activity.
            activity.findViewById<ImageView>(R.id.imageViewWhatspp).setOnClickListener(ServiceContactClickListener(0, this, number, title))
            activity.findViewById<ImageView>(R.id.imageViewMessage).setOnClickListener(ServiceContactClickListener(1, this, number, title))
            activity.findViewById<ImageView>(R.id.imageViewCall).setOnClickListener {
                val permissions = arrayOf(Manifest.permission.CALL_PHONE)
                // CALL_PHONE is requested only when the call button is tapped; a refusal shows a
                // toast and places no call.
                Permissions.check(activity, permissions, null, null, object : PermissionHandler() {
                    override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                        super.onDenied(context, deniedPermissions)
                        Toast.makeText(activity, activity.getString(R.string.error_permission_rejected), Toast.LENGTH_SHORT).show()
                    }

                    override fun onGranted() {
                        // ACTION_CALL dials straight away and needs the granted permission, so it
                        // is checked again before the intent is started.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number))
                            activity.startActivity(intent)
                        }
                    }
                })
            }
            // This button only reveals the rating bar; the rating itself is sent from the bar's
            // change listener.
            activity.findViewById<TextView>(R.id.rateitnow).setOnClickListener { ViewUtils.show(activity.findViewById<RatingBar>(R.id.ratingBar)) }
            // On each rating change the labels switch to the edit state, the bar hides again, and
            // the rating is posted with the token and the service url.
            activity.findViewById<RatingBar>(R.id.ratingBar).setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                ViewUtils.showMessage(activity, activity.getString(R.string.thanks_rating) + rating)
                activity.findViewById<TextView>(R.id.informationtext).text = activity.getString(R.string.youhaverated, rating)
                activity.findViewById<TextView>(R.id.rateitnow).text = activity.getString(R.string.edit)
                ViewUtils.hide(ratingBar)
                val p = activity.pref
                val request = ANRequest.PostRequestBuilder<ANRequest.PostRequestBuilder<*>>(p.baseUrl + "sendServiceRating.py")
                // body parameters of the post request
                request.addBodyParameter("token", p.token)
                request.addBodyParameter("url", activity.url)
                // The request is built from the builder by hand, and its response type and
                // listener are set before it is added to the queue.
                request.addBodyParameter("rating", rating.toString()); val ratingRequest = ANRequest<ANRequest<*>>(request)
                ratingRequest.mResponseType = ResponseType.STRING
                // The response is read as a string and passed to EmptyRequestListener, so the
                // screen does not react to the result.
                ratingRequest.mStringRequestListener = EmptyRequestListener()
                ANRequestQueue.getInstance().addRequest(ratingRequest)
            }
            // Only a complete bind reaches this point, swapping the loading frame for the main
            // layout.
            ViewUtils.hide(activity.findViewById<FrameLayout>(R.id.animationview))
            ViewUtils.show(activity.findViewById<ConstraintLayout>(R.id.mainview))
        } catch (e: Exception) {
            // A parse or binding failure hides the loader as well as the partly filled layout.
            ViewUtils.hide(activity.findViewById<FrameLayout>(R.id.animationview))
            ViewUtils.hide(activity.findViewById<ConstraintLayout>(R.id.mainview))
        }

    }

    /**
     * A network failure is handled like a parse failure: both views are hidden.
     */
    override fun onError(anError: ANError?) {
        ViewUtils.hide(activity.findViewById<FrameLayout>(R.id.animationview))
        ViewUtils.hide(activity.findViewById<ConstraintLayout>(R.id.mainview))
    }
}
