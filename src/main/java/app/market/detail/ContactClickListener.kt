/*
 * Turns a tap on a contact button into an outgoing intent that starts a chat or a text message to
 * the seller's number, prefilled with a line naming the offer's title. The owner supplies the
 * activity, which is used both to reach the package manager and to start the intent.
 */
package app.market.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import java.net.URLEncoder

class ContactClickListener(
    private val kind: Int,
    private val owner: OfferDetailCallback,
    private val phone: String,
    private val title: String,
) : View.OnClickListener {
    // kind 0 opens a WhatsApp chat, kind 1 opens an SMS draft
    override fun onClick(v: View?) {
        // Any kind other than 0 or 1 throws, so callers must pass only those two values.
        when (kind) {
            0 -> whatsappClick()
            1 -> messageClick()
            else -> throw NullPointerException()
        }
    }

    private fun whatsappClick() {
        val activity = owner.activity
        val application = activity.application
        val packageManager = application.packageManager
        val i = Intent(Intent.ACTION_VIEW)
        try {
            // A leading "00" becomes "+", e.g. "0049301234" gives "+49301234". The text is URL-encoded
            // as UTF-8, so spaces and quotes survive in the query.
            val url =
                "https://api.whatsapp.com/send?phone=" + phone.replaceFirst("^00".toRegex(), "+") + "&text=" + URLEncoder.encode(
                    "hey, i would like to know more about your post \" $title\" on Bazaar Hub",
                    "UTF-8"
                )
            // Pinning the package makes resolveActivity search only that app, so if it is not
            // installed the check below fails and the tap does nothing.
            i.setPackage("com.whatsapp")
            i.data = Uri.parse(url)
            if (i.resolveActivity(packageManager) != null) {
                activity.startActivity(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun messageClick() {
        val activity = owner.activity
        val smsUri = Uri.parse("smsto:$phone")
        // ACTION_SENDTO with an smsto URI targets messaging apps, and sms_body is the extra they
        // read for the draft text.
        val intent = Intent(Intent.ACTION_SENDTO, smsUri)
        intent.putExtra(
            "sms_body",
            "I am interested in buying this \"$title\"",
        )
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
