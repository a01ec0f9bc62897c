/*
 * Turns a tap on a service's contact button into an intent built from the stored number and title.
 * Mode 0 opens a chat link that only the messaging app's package may handle. Mode 1 opens an SMS
 * composer with a prefilled body. The owning callback supplies the activity that starts either
 * intent.
 */
package app.market.service.open

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import java.net.URLEncoder

/**
 * ServiceDetailCallback passes what as 0 for the chat button and 1 for the SMS button.
 */
class ServiceContactClickListener(private val what: Int, private val owner: ServiceDetailCallback?, private val number: String, private val title: String) : View.OnClickListener {

    override fun onClick(view: View) {
        when (what) {
            0 -> {
                val app = owner?.activity?.application
                val pm = app!!.packageManager
                val i = Intent(Intent.ACTION_VIEW)
                try {
                    // only a leading international "00" prefix becomes "+"
                    val phone = if (number.startsWith("00")) "+" + number.substring(2) else number
                    // The message is URL-encoded so quotes and spaces in the title survive in the
                    // query string; for example, number 0044123 is sent as phone +44123.
                    val msg = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode("hey, i would like to know more about your service \" $title\" on Lumo Connect", "UTF-8")
                    i.setPackage("com.whatsapp")
                    i.data = Uri.parse(msg)
                    // When no installed activity in that package can handle the link, the tap does
                    // nothing.
                    if (i.resolveActivity(pm) == null) {
                        return
                    }
                    owner!!.activity.startActivity(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number))
                // The body names the service title in quotes, so the recipient knows which listing
                // is meant.
                smsIntent.putExtra("sms_body", "I would like to know more about your service \"" + title + "\"")
                try {
                    owner!!.activity.startActivity(smsIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
