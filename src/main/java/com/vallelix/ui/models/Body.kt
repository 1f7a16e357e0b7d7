/*
 * Holds message text and mentions, deriving shortened display text and the user mentions ending
 * within it.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MentionModel

data class Body(
    val fullText: CharSequence,
    val isTooLong: Boolean,
    val mentions: List<MentionModel>,
    val maxTextLength: Int,
    val isHtml: Boolean = false,
    val isMarkdown: Boolean = false
) {
    val displayText: CharSequence
        get() {
            return if (isTooLong && fullText.length > maxTextLength) {
                // Example: maxTextLength 5 turns "Hello world" into the eight-character
                // "Hello...".
                fullText.subSequence(0, maxTextLength).toString() + "..."
            } else {
                fullText
            }
        }

    /**
     * User based mentions
     */
    val userMentions: List<MentionModel>
        get() = mentions.filter {
            // The bound counts the ellipsis, so a kept mention may end three characters past the
            // cut.
            it.type == MentionModel.Type.USER && (it.start + it.length) <= displayText.length
        }
}
