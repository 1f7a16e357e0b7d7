/*
 * Saves the draft body of a message being composed. Markdown text is stored as a plain string.
 * Other text is stored together with the mention spans found in it, each converted to a
 * MentionModel with a start, a length and an eid.
 */
package com.vallelix.usecase

import android.text.Spannable
import com.vallelix.controller.message.MentionSpan
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.storage.repository.ComposeRepository
import javax.inject.Inject

class UpdateComposeMessageBodyUseCase @Inject constructor(
    private val composeRepository: ComposeRepository,
) {
    fun execute(messageEid: String, text: CharSequence, isMarkdown: Boolean = false) {
        // The markdown path stores no mentions, even if the text contains MentionSpans.
        if (isMarkdown) {
            composeRepository.updateMarkdownBody(
                messageEid,
                text.toString(),
            )
        } else {
            composeRepository.updateBody(
                messageEid,
                text.toString(),
                text.collectMentions()
            )
        }
    }
    private fun CharSequence.collectMentions(): List<MentionModel> {
        // Text that is not Spannable, such as a plain String, yields an empty mention list.
        return (this as? Spannable)?.let {
            it.getSpans(0, it.length, MentionSpan::class.java)
                .map { span ->
                    val start = it.getSpanStart(span)
                    val end = it.getSpanEnd(span)
                    // For example, a span from index 4 to 10 gives start 4 and length 6.
                    val length = end - start
                    val eid = span.eid
                    // Every collected mention is recorded as a user mention.
                    MentionModel(start, length, eid, MentionModel.Type.USER)
                }
        } ?: emptyList()
    }
}
