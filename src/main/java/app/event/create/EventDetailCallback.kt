/*
 * Fills the event detail screen of an EventOpenActivity from a JSON response whose item array
 * holds the event as its first element. onResponse writes the text fields, avatar, image slider
 * and interested-people list, and wires the click handlers. ClickHandler instances send button
 * taps back through their owner to the activity. The activity's pref, url, isLoading and
 * peopleList are read or written here, so they must exist before the request completes. A
 * successful or failed parse ends with mainview shown and animationview hidden, while a network
 * error does the reverse.
 */
package app.event.create

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.social.ReportDialogFragment
import app.comments.model.ImagePagerAdapter
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity
import com.galmerix.vukasocial.ui.market.events.EventOpenActivity
import com.galmerix.vukasocial.utils.widget.CustomViewPager
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import util.view.ViewUtils

class EventDetailCallback(val activity: EventOpenActivity) : JSONObjectRequestListener {
    override fun onResponse(jsonObject: JSONObject?) {
        try {
            // A null body, a missing item array or an empty one throws here and goes straight to
            // the outer catch, so no field is filled.
            val f = jsonObject!!.getJSONArray("item").getJSONObject(0)
            activity.findViewById<TextView>(R.id.textViewDescription)
                .setText(f.getString("description"))
            activity.findViewById<TextView>(R.id.textViewTime)
                .setText(f.getString("creationTimeBeautify"))
            activity.findViewById<TextView>(R.id.textViewTitle)
                .setText(f.getString("title"))
            activity.findViewById<TextView>(R.id.textViewName)
                .setText(f.getString("name"))
            // When the viewer is the event's owner, the report menu is hidden; anyone else gets
            // the menu with a report action.
            if (activity.pref.getUserId() == f.getString("userID")) {
                ViewUtils.hide(activity.findViewById<ImageView>(R.id.optionMenu))
            } else {
                ViewUtils.show(activity.findViewById<ImageView>(R.id.optionMenu))
                activity.findViewById<ImageView>(R.id.optionMenu).setOnClickListener { v ->
                    val popup = PopupMenu(activity, v!!)
                    val inflater = popup.menuInflater
                    inflater.inflate(R.menu.report_menu, popup.menu)
                    // The shared menu's save item is for album images; here there is only the report.
                    popup.menu.findItem(R.id.save)?.isVisible = false
                    popup.setOnMenuItemClickListener { m: MenuItem? ->
                        when (m!!.itemId) {
                            R.id.report -> {
                                // The report is filed against the activity's url with the fixed
                                // type "Event".
                                ReportDialogFragment.newMarketInstance(
                                    activity.url,
                                    "Event",
                                ).show(activity.supportFragmentManager, "REPORT")
                            }
                        }
                        // Returning true consumes every menu click, including ids that match no
                        // branch.
                        true
                    }
                    popup.show()
                }
            }
            // The lambda captures f, so the userID and name are read from the JSON again on each
            // tap; subcount is passed as an empty string.
            activity.findViewById<TextView>(R.id.textViewName).setOnClickListener {
                val intent = Intent(activity, CommunityOpenActivity::class.java)
                intent.putExtra("userID", f.getString("userID"))
                intent.putExtra("title", f.getString("name"))
                intent.putExtra("subcount", "")
                activity.startActivity(intent)
            }
            Glide.with(activity)
                .load(activity.pref.getBaseUrl() + f.getString("avatar"))
                .placeholder(R.drawable.ic_account_circle_gray)
                .transform(CircleCrop())
                .into(activity.findViewById<CircleImageView>(R.id.imageViewAvatar))
            val listMedia = ArrayList<String>()
            // Splitting on ";" and dropping trailing blanks turns "a.jpg;b.jpg;" into two entries,
            // and an empty path into none, so no empty URL reaches the slider.
            val arrCmt = f.getString("path").split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
            for (s in arrCmt) {
                listMedia.add(activity.pref.getBaseUrl() + s)
            }
            // activity.isLoading here holds the isInterested flag: the interest button is hidden
            // when the user is already interested, and shown otherwise.
            activity.isLoading = f.getBoolean("isInterested")
            if (activity.isLoading) {
                ViewUtils.hide(activity.findViewById<Button>(R.id.showIntrestBtn))
            } else {
                ViewUtils.show(activity.findViewById<Button>(R.id.showIntrestBtn))
            }

            activity.findViewById<Button>(R.id.showIntrestBtn).setOnClickListener(ClickHandler(0,this))
            activity.findViewById<AppCompatTextView>(R.id.textViewHostedBy).setText(f.getString("hostedBy"))
            // The inner try keeps a missing or malformed datetime from aborting the rest of the
            // screen; the field is just blanked.
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val date = sdf.parse(f.getString("datetime"))
                // parse can return null, and the !! then throws into the inner catch.
                val formateDate = date!!.time
                // The stored "yyyy-MM-dd HH:mm:ss" value is shown as month abbreviation and day,
                // then 12-hour time with its marker, both in the default locale.
                activity.findViewById<AppCompatTextView>(R.id.textViewDateTime)
                    .setText(
                        SimpleDateFormat("MMM dd", Locale.getDefault()).format(formateDate) + " " + SimpleDateFormat(
                            "hh:mm aa",
                            Locale.getDefault(),
                        ).format(formateDate),
                    )
            } catch (e: Exception) {
                activity.findViewById<AppCompatTextView>(R.id.textViewDateTime)
                    .setText("")
            }
            activity.findViewById<AppCompatTextView>(R.id.textViewLocation)
                .setText(f.getString("venue"))
            activity.findViewById<TextView>(R.id.popleVistList)
                .setText(
                    activity.getString(
                        R.string.peopleshownintrest,
                        f.getString("interestedCount"),
                    ),
                )
            val jsonArray = f.getJSONArray("interestedList")
            val size = jsonArray.length()
            for (j in 0 until size) {
                val d = jsonArray.getJSONObject(j)
                val personId = d.getString("userID")
                val personName = d.getString("name")
                val imgUrl: String = activity.pref.getBaseUrl() + d.getString("avatar")
                // Entries are appended to the activity's own list, which the adapter below shares
                // by reference.
                activity.peopleList.add(InterestedUser(personId, personName, "", imgUrl, ""))
            }

            activity.findViewById<RecyclerView>(R.id.intrestedUserList).adapter = InterestedUserAdapter(activity.peopleList)

            // With no interested people, the toggle is hidden; otherwise the toggle is shown and
            // the list starts collapsed until ClickHandler 1 opens it.
            if(activity.peopleList.size == 0){
                ViewUtils.hide(activity.findViewById<TextView>(R.id.viewAllActionButtton))
            }else{
                ViewUtils.show(activity.findViewById<TextView>(R.id.viewAllActionButtton))
                ViewUtils.hide(activity.findViewById<RecyclerView>(R.id.intrestedUserList))
            }

            activity.findViewById<TextView>(R.id.viewAllActionButtton).setOnClickListener(ClickHandler(1,this))
            ViewUtils.show(activity.findViewById<ConstraintLayout>(R.id.mainview))
            ViewUtils.hide(activity.findViewById<FrameLayout>(R.id.animationview))
            activity.findViewById<CustomViewPager>(R.id.slider).adapter =
                ImagePagerAdapter(
                    activity.applicationContext,
                    listMedia,
                )
        } catch (jsex: Exception) {
            ViewUtils.show(activity.findViewById<ConstraintLayout>(R.id.mainview))
            ViewUtils.hide(activity.findViewById<FrameLayout>(R.id.animationview))
        }
    }

    override fun onError(error: ANError) {
        // On a network error the content is hidden and animationview is shown in its place.
        ViewUtils.hide(activity.findViewById<ConstraintLayout>(R.id.mainview))
        ViewUtils.show(activity.findViewById<FrameLayout>(R.id.animationview))
    }

    /**
     * clickId selects the action: 0 asks the activity to record interest, 1 toggles the interested
     * list; any other id does nothing.
     */
    class ClickHandler(val clickId: Int, val owner: EventDetailCallback) : View.OnClickListener {
        override fun onClick(p0: View?) {
            when(clickId){
                0-> EventOpenActivity.showInterest(owner.activity)
                1->{
                    // The list's current visibility is the only toggle state, and the button label
                    // is set to match: viewall when collapsed, close when open.
                    if(owner.activity.findViewById<RecyclerView>(R.id.intrestedUserList).visibility == View.VISIBLE) {

                        ViewUtils.hide(owner.activity.findViewById<RecyclerView>(R.id.intrestedUserList))
                        owner.activity.findViewById<TextView>(R.id.viewAllActionButtton)
                            .setText(owner.activity.getString(R.string.viewall))
                    }else{

                        ViewUtils.show(owner.activity.findViewById<RecyclerView>(R.id.intrestedUserList))
                        owner.activity.findViewById<TextView>(R.id.viewAllActionButtton)
                            .setText(owner.activity.getString(R.string.close))
                    }
                }
            }
        }
    }
}
