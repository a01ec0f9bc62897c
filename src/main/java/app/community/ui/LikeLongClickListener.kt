/*
 * Runs the same like reaction as LikeClickListener, but on a long press. It uses the same kind
 * codes, 0 to 3, to cast the holder and pick out its like icon and like count.
 */
package app.community.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.community.ui.ContentAdapter.ImagePostHolder
import app.community.ui.ContentAdapter.NotePostHolder
import app.community.ui.ContentAdapter.VideoPostHolder
import app.community.ui.ContentAdapter.WebPostHolder
import app.data.post.CommunityPost

class LikeLongClickListener(
    private val kind: Int,
    private val adapter: ContentAdapter,
    private val post: CommunityPost,
    private val holder: RecyclerView.ViewHolder,
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        // Any kind outside 0 to 3 throws NullPointerException before the method reaches its
        // return.
        when (kind) {
            0 -> ContentAdapter.sendLikeReaction(adapter, post, (holder as ImagePostHolder).postLikeIcon, (holder as ImagePostHolder).postLikeCount)
            1 -> ContentAdapter.sendLikeReaction(adapter, post, (holder as WebPostHolder).postLikeIcon, (holder as WebPostHolder).postLikeCount)
            2 -> ContentAdapter.sendLikeReaction(adapter, post, (holder as VideoPostHolder).postLikeIcon, (holder as VideoPostHolder).postLikeCount)
            3 -> ContentAdapter.sendLikeReaction(adapter, post, (holder as NotePostHolder).postLikeIcon, (holder as NotePostHolder).postLikeCount)
            else -> throw NullPointerException()
        }
        // Returning true marks the long press as handled, so Android does not also deliver a plain
        // click for the same touch.
        return true
    }
}
