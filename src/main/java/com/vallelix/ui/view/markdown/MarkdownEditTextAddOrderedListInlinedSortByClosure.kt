/*
 * Compares OrderedListItemSpan objects by their start offset in the given Editable, in ascending
 * order; any other element type throws ClassCastException.
 */
package com.vallelix.ui.view.markdown

import android.text.Editable

import com.vallelix.ui.view.markdown.spans.OrderedListItemSpan

class MarkdownEditTextAddOrderedListInlinedSortByClosure<T>(private val spannable: Editable) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues(spannable.getSpanStart(first as OrderedListItemSpan), spannable.getSpanStart(second as OrderedListItemSpan))
    }
}
