/*
 * Chip creator that gives every chip a leading '#' and records each chip's final text in a list
 * shared with the tag dialog.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.content.Context
import com.hootsuite.nachos.chip.ChipSpan
import com.hootsuite.nachos.chip.ChipSpanChipCreator
import java.util.ArrayList

class HashtagTokenizer(private val list: ArrayList<String>) : ChipSpanChipCreator() {
    override fun createChip(context: Context, text: CharSequence, data: Any?): ChipSpan {
        // A '#' anywhere keeps the text as is, so "a#b" stays "a#b", while "travel" becomes
        // "#travel".
        if (!text.toString().contains("#")) {
            list.add("#$text")
            return ChipSpan(context, "#$text", null, data)
        } else {
            list.add("$text")
            return ChipSpan(context, text, null, data)
        }
    }
}
