/*
 * Renders each hashtag as a padded, colored label: the ':' and ';' markers are removed from the
 * shown text and pick its background color instead.
 */
package app.community.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import androidx.core.content.ContextCompat
import com.galmerix.vukasocial.R
import com.greenfrvr.hashtagview.HashtagView

class TagSpanFactory<T>(
    private val kind: Int,
    private val adapter: ContentAdapter,
) : HashtagView.DataTransform<Any> {

    override fun prepare(data: Any): CharSequence {
        if (kind != 0 && kind != 1 && kind != 2) throw NullPointerException()

        // Throws ClassCastException when the tag data is not a String.
        val item = data as String
        val tag = item.replace(":", "").replace(";", "")

        val string = " $tag "
        val spannable: Spannable = SpannableString(string)
        val color: BackgroundColorSpan
        val context = adapter.context!!

        // ':' is tested before ';', the reverse of TagBroadcastListener, so a tag with both
        // markers is green here. For example, "en:" shows as " en " on green, "rome;" on red, and
        // other tags on colorPrimary.
        when {
            item.contains(":") -> color = BackgroundColorSpan(ContextCompat.getColor(context, R.color.green))
            item.contains(";") -> color = BackgroundColorSpan(ContextCompat.getColor(context, R.color.red))
            else -> color =
                BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary))
        }

        spannable.setSpan(color, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }
}
