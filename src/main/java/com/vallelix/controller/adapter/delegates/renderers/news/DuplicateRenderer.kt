/*
 * Shows or hides a duplicate notice for an item. When the notice is shown, it is filled with a
 * message built from a StringProvider template, with the original author's name in bold.
 * String.format fills the template, so the template's placeholder decides where the name goes.
 */
package com.vallelix.controller.adapter.delegates.renderers.news

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.ViewUtils
import com.vallelix.ui.models.Duplicatable
import com.vallelix.usecase.StringProvider

class DuplicateRenderer(
    private val duplicationContainerView: View,
    private val descriptionTextView: TextView,
    private val stringProvider: StringProvider
) : Rendererer<Duplicatable> {

    override fun render(item: Duplicatable) {
        ViewUtils.setVisible(duplicationContainerView, item.isDuplicated)
        // Non-duplicates return right after the container is hidden, so the description text keeps
        // whatever it held before.
        if (!item.isDuplicated) return

        // A null author becomes empty, so format and indexOf still run; an empty name matches at
        // index 0 and gives a zero-length span.
        val originalAuthorName = item.originalAuthorName.orEmpty()

        val duplicateMessage = stringProvider.duplicateMessageDescription
        val duplicateMessageText = duplicateMessage.format(originalAuthorName)
        val duplicateMessageSpannable = SpannableStringBuilder(duplicateMessageText)

        // indexOf bolds the first match, which may fall in the template text itself. For example,
        // name "Ann" in "Shared by Ann" gives a span from 10 to 13.
        val authorNameSpanFrom = duplicateMessageText.indexOf(originalAuthorName)
        val authorNameSpanTo = authorNameSpanFrom + originalAuthorName.length
        // If the name isn't found, the message stays unstyled.
        if (authorNameSpanFrom != -1 && authorNameSpanTo != -1) {
            duplicateMessageSpannable.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD), authorNameSpanFrom, authorNameSpanTo,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        descriptionTextView.text = duplicateMessageSpannable
    }

}
