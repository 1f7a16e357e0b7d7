/*
 * Sorts OrderedListItemSpan objects ascending by their start in the edit text's current text, read
 * anew on each comparison; null text throws.
 */
package com.vallelix.ui.view.markdown

import com.vallelix.ui.view.markdown.spans.OrderedListItemSpan

class MarkdownEditTextTriggerOrderedListStyleBeforeTextChangedInlinedSortedByClosure1x1<T>(private val editText: MarkdownEditText) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues(editText.text!!.getSpanStart(first as OrderedListItemSpan), editText.text!!.getSpanStart(second as OrderedListItemSpan))
    }
}
