/*
 * Appends a clicked suggestion plus a space to the chip field so it becomes a chip, unless the
 * shared list already holds that item.
 */
package com.galmerix.vukasocial.ui.contentcreation

import com.greenfrvr.hashtagview.HashtagView
import com.hootsuite.nachos.NachoTextView
import java.util.ArrayList

class TagSelectListener(
    private val list: ArrayList<String>,
    private val view: NachoTextView
) : HashtagView.TagsClickListener {
    override fun onItemClicked(item: Any?) {
        if (!list.contains(item)) {
            view.append("$item ")
        }
    }

}
