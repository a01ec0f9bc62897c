/*
 * Opens a post's content when tapped. Kind 0 takes the post in first and the base URL in second,
 * kind 1 takes them the other way round, and any other kind throws NullPointerException. For kind
 * 0, a non-pdf post has its view count raised, broadcast and stored back on the post before
 * WebPageViewActivity opens, while a pdf opens PublicWebOpenActivity on an embedded viewer URL.
 * Kind 1 opens WebPageViewActivity directly and leaves the count alone.
 */
package app.community.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.data.post.CommunityPost
import com.galmerix.vukasocial.ui.PublicWebOpenActivity
import com.galmerix.vukasocial.ui.WebPageViewActivity

class WebOpenClickListener(
    private val kind: Int,
    private val position: Int,
    private val adapter: ContentAdapter,
    private val first: Any,
    private val second: Any,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val post = first as CommunityPost

                if (post.type != "pdf") {
                    val intent = Intent("com.galmerix.broadcast.views")
                    intent.putExtra("url", post.url)
                    // A views string that is not a number counts as 0, so "41" becomes "42" and
                    // "abc" becomes "1".
                    var i = 0
                    try {
                        i = post.views.toInt()
                    } catch (nfe: NumberFormatException) {
                        // unparsable count is treated as zero
                    }
                    intent.putExtra("views", "${i + 1}" + "")
                    // Writing the new count back to the post means the bundle below and any later
                    // tap both see it.
                    post.views = "${i + 1}" + ""

                    adapter.context!!.sendBroadcast(intent)

                    val bundle = Bundle()
                    val intentWeb = Intent(adapter.context!!, WebPageViewActivity::class.java)
                    bundle.putString("BASEURL", second as String)
                    bundle.putString("URL", post.url)
                    bundle.putString("title", post.name)
                    bundle.putString("views", post.views)
                    bundle.putString("liked", post.liked)
                    bundle.putString("likes", post.likes)
                    bundle.putInt("position", position)
                    bundle.putString("showNavigation", "")
                    intentWeb.putExtras(bundle)
                    // The bundle is attached as the activity's extras and is also passed again as
                    // the start options argument.
                    adapter.context!!.startActivity(intentWeb, bundle)
                } else {
                    val intent = Intent(adapter.context!!, PublicWebOpenActivity::class.java)
                    // The document address is the content store's base URL joined to the post's
                    // relative url, added to the viewer query string without encoding.
                    intent.data = Uri.parse("http://drive.google.com/viewerng/viewer?embedded=true&url=" + adapter.contentStore!!.baseUrl + post.url)
                    adapter.context!!.startActivity(intent)
                }
            }
            1 -> {
                val bundle = Bundle()
                val intent = Intent(adapter.context!!, WebPageViewActivity::class.java)
                val post = second as CommunityPost
                bundle.putString("BASEURL", first as String)
                bundle.putString("URL", post.url)
                bundle.putString("title", post.name)
                bundle.putString("views", post.views)
                bundle.putString("liked", post.liked)
                bundle.putString("likes", post.likes)
                bundle.putInt("position", position)
                bundle.putString("showNavigation", "")
                intent.putExtras(bundle)
                adapter.context!!.startActivity(intent, bundle)
            }
            else -> throw NullPointerException()
        }
    }
}
