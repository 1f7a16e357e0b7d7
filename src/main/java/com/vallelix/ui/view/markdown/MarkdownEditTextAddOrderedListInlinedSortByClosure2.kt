/*
 * Orders OrderedListItemSpan objects ascending by their start offset in the Editable; a span not
 * attached there reports -1 and sorts first.
 */
package com.vallelix.ui.view.markdown

import android.text.Editable

import com.vallelix.ui.view.markdown.spans.OrderedListItemSpan

class MarkdownEditTextAddOrderedListInlinedSortByClosure2<T>(private val spannable: Editable) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues(spannable.getSpanStart(first as OrderedListItemSpan), spannable.getSpanStart(second as OrderedListItemSpan))
    }
}
