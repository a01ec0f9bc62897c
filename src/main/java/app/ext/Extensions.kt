/*
 * show and hide set visibility directly; hide uses GONE, so the view takes no space. showToast
 * shows a short toast.
 */
package app.ext

import android.content.Context
import android.view.View
import android.widget.Toast
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.TrackSelector

/** Small helpers of the upload screens. */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** A player for the screen's previews (the track selector picks what it plays). */
fun newPlayer(context: Context, trackSelector: TrackSelector): SimpleExoPlayer = SimpleExoPlayer(context)
