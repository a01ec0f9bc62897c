/*
 * Backs a RecyclerView of post content blocks, each a MediaPreview whose name selects a text,
 * image, video or map presentation inside one shared item layout. onBindViewHolder shows the
 * matching child view, hides the others and stores that view in the item, so onLayoutChange can
 * find the item later and record its measured size and left edge into it. Text typed into a block
 * flows back into the item's label through ItemTextWatcher, keyed by the item id kept in the
 * EditText tag. Drags go through onItemMove, which swaps list entries and re-tags image views.
 * Image taps and map taps reach the IndexSelectionListener through DeleteClickListener and
 * MapSetupCallback.
 */
package app.comments.model

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.data.post.MediaPreview
import app.listeners.IndexSelectionListener
import app.location.settings.ItemTouchAdapter
import cn.jzvd.JzvdStd
import com.galmerix.vukasocial.R
import com.google.android.gms.maps.MapView
import java.util.Collections

class ContentsAdapter
/**
 * contentsList is the caller's list, held by reference: onItemMove reorders it in place, and each
 * bind writes view references and sizes into its items.
 */
constructor(@JvmField internal val context: Context, @JvmField internal val contentsList: MutableList<MediaPreview>,
            internal val listener: IndexSelectionListener) : RecyclerView.Adapter<ContentsAdapter.ItemViewHolder>(), ItemTouchAdapter, View.OnLayoutChangeListener {

    // Swaps the two entries instead of removing and reinserting one, so a one-step drag gives the
    // same order as a move. Only image items carry their position in a view tag, so only they are
    // re-tagged. For example, dragging an image from 2 to 1 swaps the entries and sets that image
    // view's tag to 1, which DeleteClickListener then reports. Items not yet bound have a null
    // view and are skipped.
    override fun onItemMove(sourcePosition: Int, targetPosition: Int): Boolean {
        Collections.swap(contentsList, sourcePosition, targetPosition)
        for (i in listOf(sourcePosition, targetPosition)) {
            val moved = contentsList[i]
            if (moved.getName() == "image") moved.view?.setTag(i)
        }
        notifyItemMoved(sourcePosition, targetPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
    }

    override fun getItemCount(): Int {
        return contentsList.size
    }

    // Holds every kind of child view at once; each bind picks one by toggling visibility.
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val deleteButton: ImageView
        internal val textEdit: EditText
        internal val imageView: ImageView
        internal val videoView: JzvdStd
        internal val mapView: MapView

        init {
            val view = itemView.findViewById(R.id.relative_layout) as RelativeLayout
            deleteButton = itemView.findViewById(R.id.item_delete) as ImageView
            textEdit = itemView.findViewById(R.id.edit_text) as EditText
            // The watcher is attached once per holder here rather than at bind, so a rebind does
            // not stack a second watcher on the same EditText.
            textEdit.addTextChangedListener(ItemTextWatcher(textEdit))
            imageView = itemView.findViewById(R.id.item_image) as ImageView
            videoView = itemView.findViewById(R.id.item_video) as JzvdStd
            mapView = itemView.findViewById(R.id.item_map) as MapView
        }
    }

    // Called for every child view bound through this adapter, since bind registers the adapter as
    // layout listener on each one. Items are matched by view identity, and each match gets height
    // in count, width in selectedIndex and the new left edge in position. For example, a 600 by
    // 200 view laid out at left 16 gives count 200, selectedIndex 600 and position 16.
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        for (item in contentsList) {
            if (item.view != null && item.view == v) {
                item.count = v.height
                item.selectedIndex = v.width
                item.position = left
            }
        }
    }

    override fun onBindViewHolder(holder: ContentsAdapter.ItemViewHolder, position: Int) {
        val item = contentsList[position]
        // Keeps the holder out of the recycle pool, so the child view stored into item.view and
        // the listeners added below stay tied to this one item and are not rebound to another
        // position.
        holder.setIsRecyclable(false)

        // Each branch picks the child view by item name; a name matching none of the four branches
        // leaves visibility as inflated and only wires the delete button.
        if (item.getName() == "text") {
            holder.textEdit.setVisibility(View.VISIBLE)
            holder.imageView.setVisibility(View.GONE)
            holder.videoView.setVisibility(View.GONE)

            item.view = holder.textEdit
            // setText runs before setTag, so on a fresh holder the watcher still sees a null tag
            // during this call; the id set below is what later edits use to find this item.
            holder.textEdit.setText(item.label)
            holder.textEdit.requestFocus()
            holder.textEdit.addOnLayoutChangeListener(this)
            holder.textEdit.setTag(item.id)

            // The hint is replaced only when caption is non-empty; otherwise the layout's hint
            // stays.
            if (item.caption != "")
                holder.textEdit.setHint(item.caption)
            holder.textEdit.clearFocus()

            // font lookup; an empty font name selects the default typeface
            val resources = context.resources
            val typefaceCache = HashMap<String, Typeface>()
            val fontFiles = HashMap<String, String>()
            fontFiles["AbrilFatface-Regular"] = "AbrilFatface-Regular.ttf"
            fontFiles["AmaticSC-Regular"] = "AmaticSC-Regular.ttf"
            fontFiles["Anton-Regular"] = "Anton-Regular.ttf"
            fontFiles["Bitter-Bold"] = "Bitter-Bold.ttf"
            fontFiles["Bitter-Italic"] = "Bitter-Italic.ttf"
            fontFiles["Bitter-Regular"] = "Bitter-Regular.ttf"
            fontFiles["BreeSerif-Regular"] = "BreeSerif-Regular.ttf"
            fontFiles["CabinSketch-Regular"] = "CabinSketch-Regular.ttf"
            fontFiles["Cairo-Bold"] = "Cairo-Bold.ttf"
            fontFiles["Cairo-Regular"] = "Cairo-Regular.ttf"
            fontFiles["Changa-Bold"] = "Changa-Bold.ttf"
            fontFiles["Changa-Regular"] = "Changa-Regular.ttf"
            fontFiles["Cookie-Regular"] = "Cookie-Regular.ttf"
            fontFiles["Courgette-Regular"] = "Courgette-Regular.ttf"
            fontFiles["CrimsonText-Bold"] = "CrimsonText-Bold.ttf"
            fontFiles["CrimsonText-Italic"] = "CrimsonText-Italic.ttf"
            fontFiles["CrimsonText-Regular"] = "CrimsonText-Regular.ttf"
            fontFiles["DancingScript-Bold"] = "DancingScript-Bold.ttf"
            fontFiles["DancingScript-Regular"] = "DancingScript-Regular.ttf"
            fontFiles["FjallaOne-Regular"] = "FjallaOne-Regular.ttf"
            fontFiles["GloriaHallelujah"] = "GloriaHallelujah.ttf"
            fontFiles["GochiHand-Regular"] = "GochiHand-Regular.ttf"
            fontFiles["GreatVibes-Regular"] = "GreatVibes-Regular.ttf"
            fontFiles["Handlee-Regular"] = "Handlee-Regular.ttf"
            fontFiles["Inconsolata-Regular"] = "Inconsolata-Regular.ttf"
            fontFiles["Italianno-Regular"] = "Italianno-Regular.ttf"
            fontFiles["JustAnotherHand-Regular"] = "JustAnotherHand-Regular.ttf"
            fontFiles["Knewave-Regular"] = "Knewave-Regular.ttf"
            fontFiles["Kodchasan-Bold"] = "Kodchasan-Bold.ttf"
            fontFiles["Kodchasan-Italic"] = "Kodchasan-Italic.ttf"
            fontFiles["Kodchasan-Regular"] = "Kodchasan-Regular.ttf"
            fontFiles["Lemonada-Regular"] = "Lemonada-Regular.ttf"
            fontFiles["MacondoSwashCaps-Regular"] = "MacondoSwashCaps-Regular.ttf"
            fontFiles["MaidenOrange-Regular"] = "MaidenOrange-Regular.ttf"
            fontFiles["MarckScript-Regular"] = "MarckScript-Regular.ttf"
            fontFiles["Merienda-Bold"] = "Merienda-Bold.ttf"
            fontFiles["Merienda-Regular"] = "Merienda-Regular.ttf"
            fontFiles["Orbitron-Regular"] = "Orbitron-Regular.ttf"
            fontFiles["Overlock-Bold"] = "Overlock-Bold.ttf"
            fontFiles["Overlock-Italic"] = "Overlock-Italic.ttf"
            fontFiles["Overlock-Regular"] = "Overlock-Regular.ttf"
            fontFiles["PinyonScript-Regular"] = "PinyonScript-Regular.ttf"
            fontFiles["ReenieBeanie"] = "ReenieBeanie.ttf"
            fontFiles["Roboto-Bold"] = "Roboto-Bold.ttf"
            fontFiles["Roboto-Italic"] = "Roboto-Italic.ttf"
            fontFiles["Roboto-Regular"] = "Roboto-Regular.ttf"
            fontFiles["Sacramento-Regular"] = "Sacramento-Regular.ttf"
            fontFiles["Vidaloka-Regular"] = "Vidaloka-Regular.ttf"
            Collections.sort(ArrayList(fontFiles.keys))
            val typeface: Typeface?
            if (TextUtils.isEmpty("")) {
                typeface = Typeface.DEFAULT
            } else {
                if (typefaceCache[""] == null) {
                    typefaceCache[""] = Typeface.createFromAsset(resources.assets, "fonts/" + fontFiles[""]!!)
                }
                typeface = typefaceCache[""]
            }
            holder.textEdit.setTypeface(typeface)

            // The description prefix sets the on-screen text size in sp and item.mode to the same
            // number, 30 for header and 20 for paragraph; any other description leaves both
            // unchanged.
            if (item.description.startsWith("header")) {
                holder.textEdit.setTextSize(30f)
                item.mode = 30
            }
            else if (item.description.startsWith("paragraph")) {
                holder.textEdit.setTextSize(20f)
                item.mode = 20
            }
        }
        else if (item.getName() == "image") {
            holder.textEdit.setVisibility(View.GONE)
            holder.imageView.setVisibility(View.VISIBLE)
            holder.videoView.setVisibility(View.GONE)
            holder.imageView.setImageBitmap(item.imageBitmap)
            item.view = holder.imageView
            holder.imageView.addOnLayoutChangeListener(this)

            // DeleteClickListener reads this position as the selected index. It is the position at
            // bind time and onItemMove updates it after a drag.
            holder.imageView.setTag(position)
            // A tap on the image reports its tag, the current position, to the
            // IndexSelectionListener; no item is removed in this handler.
            holder.imageView.setOnClickListener(DeleteClickListener(this))
        }
        else if (item.getName() == "video") {
            holder.textEdit.setVisibility(View.GONE)
            holder.imageView.setVisibility(View.GONE)
            holder.videoView.setVisibility(View.VISIBLE)
            holder.videoView.setUp(item.videoPath, "", 1)
            holder.videoView.thumbImageView.setImageBitmap(item.videoThumbnail)
            item.view = holder.videoView
            holder.videoView.addOnLayoutChangeListener(this)
        }
        else if (item.getName() == "map") { // MAP
            holder.textEdit.setVisibility(View.GONE)
            holder.imageView.setVisibility(View.GONE)
            holder.videoView.setVisibility(View.GONE)
            holder.mapView.setVisibility(View.VISIBLE)
            item.view = holder.mapView
            holder.mapView.addOnLayoutChangeListener(this)

            // MapView draws only after its lifecycle calls are forwarded, so onCreate with a null
            // bundle and onResume run here at bind. getMapAsync then hands the map to
            // MapSetupCallback, which reads this item's coordinates.
            holder.mapView.onCreate(null)
            holder.mapView.onResume()
            holder.mapView.getMapAsync(MapSetupCallback(this, item))
        }

        // Runs for every item type: the delete button becomes the item's overlay view and gets its
        // click handler whichever branch was taken.
        item.overlayView = holder.deleteButton
        holder.deleteButton.setOnClickListener(DeleteImageClickListener(this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentsAdapter.ItemViewHolder {

        // create a new view
        val itemLayoutView = LayoutInflater.from(context).inflate(R.layout.item_list, null)

        // create ViewHolder
        return ItemViewHolder(itemLayoutView)
    }

    // Copies each text change into the label of the matching text item. The tag must hold an Int
    // id; the first text item with that id wins, so with duplicate ids only the earliest is
    // updated, and with no match the change is dropped.
    inner class ItemTextWatcher(private val editText: EditText) : TextWatcher {

        override fun beforeTextChanged(arg0: CharSequence, arg1: Int,
                                       arg2: Int, arg3: Int) {
        }

        override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int,
                                   arg3: Int) {
            // A null tag means bind has not tagged this EditText yet, so the change is ignored.
            if (editText.getTag() != null) {
                val id = editText.getTag() as Int
                for (item in contentsList) {
                    if (item.getName() == "text" && id == item.id) {
                        item.label = arg0.toString()
                        break
                    }
                }
            }
        }

        override fun afterTextChanged(arg0: Editable) {
        }
    }
}
