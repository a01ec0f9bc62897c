/*
 * Turns a tapped hashtag into a broadcast intent, sent through the adapter's context, whose tag
 * extra has its marker rewritten.
 */
package app.community.ui

import android.content.Intent
import com.greenfrvr.hashtagview.HashtagView

class TagBroadcastListener(
    private val kind: Int,
    private val adapter: ContentAdapter,
) : HashtagView.TagsClickListener {

    override fun onItemClicked(data: Any) {
        if (kind != 0 && kind != 1 && kind != 2) throw NullPointerException()

        val intent = Intent("com.galmerix.broadcast.tagclick")

        val shiftSymbol: String
        val typeValue: String

        val tag = data.toString()

        // The ';' check runs first, so a tag holding both markers gets the loc= form. For example,
        // "paris;#fr" becomes "parisloc=fr", "en:#x" becomes "enlang=x" and "#news" becomes
        // "news".
        if (tag.contains(";")) {
            typeValue = "loc="
            shiftSymbol = ";#"
        } else {
            if (tag.contains(":")) {
                typeValue = "lang="
                shiftSymbol = ":#"
            } else {
                shiftSymbol = "#"
                typeValue = ""
            }
        }
        intent.putExtra("tag", tag.replace(shiftSymbol, typeValue))
        adapter.context!!.sendBroadcast(intent)
    }
}
