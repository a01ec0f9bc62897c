/*
 * Opens CommunityOpenActivity from the album header using fields of the album details JSON: code 0
 * passes the community's id and name, code 1 the poster's user id and name, each with an empty
 * subcount.
 */
package com.galmerix.vukasocial.ui

import android.content.Intent
import android.view.View
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity
import org.json.JSONObject

class CommunityOpenClickListener(
        private val caption: Int,
        private val activity: AlbumOpenActivity,
        private val obj: JSONObject
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any other code does nothing; a missing key makes getString throw from inside the click
        // handler.
        when (caption) {

            0 -> { // community name click
                val intent = Intent(activity, CommunityOpenActivity::class.java)
                intent.putExtra("communityID", obj.getString("communityId"))
                intent.putExtra("title", obj.getString("communityName"))
                intent.putExtra("subcount", "")
                activity.startActivity(intent)


            }

            1 -> { // User name click
                val intent = Intent(activity, CommunityOpenActivity::class.java)
                intent.putExtra("userID", obj.getString("userID"))
                intent.putExtra("title", obj.getString("name"))
                intent.putExtra("subcount", "")
                activity.startActivity(intent)
            }
        }
    }
}
