/*
 * Forwards a tap on a post's like control to ContentAdapter.sendLikeReaction, passing the adapter,
 * the post and the holder's like icon and like count. The kind code decides which holder subclass
 * the generic ViewHolder is cast to: 0 is ImagePostHolder, 1 is WebPostHolder, 2 is
 * VideoPostHolder and 3 is NotePostHolder.
 */
package app.community.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.community.ui.ContentAdapter.ImagePostHolder
import app.community.ui.ContentAdapter.NotePostHolder
import app.community.ui.ContentAdapter.VideoPostHolder
import app.community.ui.ContentAdapter.WebPostHolder
import app.data.post.CommunityPost

class LikeClickListener(
    private val kind: Int,
    private val adapter: ContentAdapter,
    private val post: CommunityPost,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The kind must match the holder's real class, because a mismatch fails with
        // ClassCastException at the cast. Any code outside 0 to 3 throws NullPointerException.
        when (kind) {
            0 -> ContentAdapter.sendLikeReaction(
                adapter,
                post,
                (holder as ImagePostHolder).postLikeIcon,
                (holder as ImagePostHolder).postLikeCount
            )
            1 -> ContentAdapter.sendLikeReaction(
                adapter,
                post,
                (holder as WebPostHolder).postLikeIcon,
                (holder as WebPostHolder).postLikeCount
            )
            2 -> ContentAdapter.sendLikeReaction(
                adapter,
                post,
                (holder as VideoPostHolder).postLikeIcon,
                (holder as VideoPostHolder).postLikeCount
            )
            3 -> ContentAdapter.sendLikeReaction(
                adapter,
                post,
                (holder as NotePostHolder).postLikeIcon,
                (holder as NotePostHolder).postLikeCount
            )
            else -> throw NullPointerException()
        }
    }
}
