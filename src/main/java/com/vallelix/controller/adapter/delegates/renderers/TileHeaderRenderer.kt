/*
 * Builds a header line from an item's author and optional recipient, and sets it on the given
 * TextView in one assignment. The author part, with the pronoun in parentheses when there is one,
 * becomes a clickable span that passes the author id, unless the id is missing or the author is
 * anonymized. The recipient part, with its parent in parentheses, becomes a span that passes the
 * item to the recipients listener.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAuthorPronoun
import com.vallelix.ui.models.HasRecipientTitle
import com.vallelix.ui.models.HasUserAuthor
import com.vallelix.ui.models.Message

/**
 * Writes "Author (pronoun) ▸ Recipient" into the header; the author opens the user, the recipient
 * the recipients list. Without a recipient title only the author is shown.
 */
class TileHeaderRenderer<T>(
    private val headerTextView: TextView,
    private val userClickListener: (String) -> Unit = {},
    private val recipientsClickListener: (Message) -> Unit = {}
) : Rendererer<T> where T : HasAuthor, T : HasRecipientTitle {

    override fun render(item: T) {
        val builder = SpannableStringBuilder()
        val pronoun = (item as? HasAuthorPronoun)?.pronoun
        builder.append(if (pronoun.isNullOrEmpty()) item.authorName else "${item.authorName} ($pronoun)")
        val authorEid = item.authorEid
        val isAnonymized = (item as? HasUserAuthor)?.authorState == AuthorState.ANONYMIZED
        if (authorEid != null && !isAnonymized) {
            // The span is set before anything else is appended, so it covers only the name and
            // pronoun. Exclusive ends keep later text out of it.
            builder.setSpan(click { userClickListener(authorEid) }, 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        item.recipientTitle?.let { title ->
            builder.append(SEPARATOR)
            // Example: author "Ana" with no pronoun, recipient "Team" and parent "Ops" gives "Ana
            // ▸ Team (Ops)", with spans over "Ana" and "Team (Ops)".
            val start = builder.length
            builder.append(title.recipient)
            title.recipientParent?.let { builder.append(" ($it)") }
            builder.setSpan(click { recipientsClickListener(item) }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        headerTextView.text = builder
    }

    private fun click(action: () -> Unit) = object : ClickableSpan() {
        override fun onClick(widget: View) = action()

        // Skipping the superclass call drops the default link colour and underline, so the text
        // keeps the view's own colour, drawn bold.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = headerTextView.currentTextColor
            ds.isFakeBoldText = true
        }
    }

    private companion object {
        const val SEPARATOR = " \u25B8 "
    }
}
