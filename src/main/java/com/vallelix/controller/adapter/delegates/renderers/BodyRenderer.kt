/*
 * Renders one body into a text view as html, stripped markdown, full markdown or plain text with
 * clickable mentions. It then hands url spans to urlClickListener and sets the visibility of the
 * body and the read-more view. The last rendered item is kept, so read-more clicks, wired once in
 * init, open the message now shown.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.vallelix.controller.adapter.delegates.renderers.markdown.MarkDownShowMorePlugin
import com.vallelix.extensions.fixUrlSpans
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.HasBody
import com.vallelix.ui.models.Message
import com.vallelix.ui.view.customView.htmlTextView.HtmlTextView
import com.vallelix.util.NetworkColors
import io.noties.markwon.Markwon

/**
 * Shows a message body (plain with mentions, markdown or html) and the read-more link when it is
 * cut. Mentions open the user, links go to urlClickListener, read more opens the message.
 */
class BodyRenderer(
    private val bodyTextView: TextView,
    private val readMoreTextView: TextView,
    private val userClickListener: (String) -> Unit = {},
    private val messageClickListener: (Message) -> Unit = {},
    private val urlClickListener: (String) -> Unit = {},
    private val stripMarkdown: Boolean = false,
    private val isNews: Boolean = false,
    private val readMoreClickable: Boolean = false,
    private val markwon: Markwon? = null
) : Rendererer<HasBody> {

    private var item: HasBody? = null

    init {
        // ClickableSpans, mentions included, only receive taps when a link movement method is set.
        bodyTextView.movementMethod = LinkMovementMethod.getInstance()
        if (readMoreClickable || isNews) {
            readMoreTextView.setOnClickListener { item?.let(messageClickListener) }
        }
    }

    override fun render(item: HasBody) {
        this.item = item
        val body = item.body
        // Cases are tried in order. Html is only used for a HtmlTextView, and markdown only when a
        // Markwon instance was passed; every other body falls through to plain text with mentions.
        when {
            body.isHtml && bodyTextView is HtmlTextView -> bodyTextView.setHtml(body.fullText.toString())
            body.isMarkdown && markwon != null && stripMarkdown ->
                bodyTextView.text = markwon.toMarkdown(body.displayText.toString()).toString()
            body.isMarkdown && markwon != null -> {
                markwon.getPlugin(MarkDownShowMorePlugin::class.java)
                    ?.setMaxLength(if (body.isTooLong) body.maxTextLength else Int.MAX_VALUE)
                markwon.setMarkdown(bodyTextView, body.fullText.toString())
            }
            else -> bodyTextView.text = withMentions(body)
        }
        bodyTextView.fixUrlSpans(urlClickListener)
        bodyTextView.setVisible(body.fullText.isNotEmpty())
        readMoreTextView.setVisible(body.isTooLong)
    }

    private fun withMentions(body: Body): CharSequence {
        val mentions = body.userMentions
        if (mentions.isEmpty()) return body.displayText
        val color = NetworkColors.getInstance().networkLinkColor
        return SpannableString(body.displayText).apply {
            // Each mention spans start to start plus length, end exclusive. For example, start 6
            // and length 4 cover characters 6 to 9. Offsets outside displayText make setSpan
            // throw.
            mentions.forEach { mention ->
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = userClickListener(mention.eid)

                    // Overriding without calling super only sets the colour, so the default
                    // underline is not applied.
                    override fun updateDrawState(ds: android.text.TextPaint) {
                        ds.color = color
                    }
                }, mention.start, mention.start + mention.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
