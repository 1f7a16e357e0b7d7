/*
 * Fills the footer of a timeline message with its interaction state: the reaction button, text
 * counters for likes, comments and extra info, and one small icon for each reaction kind that has
 * a count. The constructor supplies every view, and render reads all values from one
 * TimelineInteractions item. A recycled row can be bound again to this renderer, so render sets
 * each view on every call. The counter bar is hidden only after all three counter texts turn out
 * null or empty.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.ViewUtils.setVisible
import com.vallelix.ui.models.TimelineInteractions
import com.vallelix.ui.view.reactions.ReactionButton
import nl.vallelix.ritualsconnect.R

class InteractionRenderer(
    private val messageFooterLinearLayout: View,
    private val reactionButton: ReactionButton,
    private val countersLikesTextView: TextView,
    private val countersCommentsTextView: TextView,
    private val countersExtrasIcon: View?,
    private val countersExtrasTextView: TextView,
    private val countersLinearLayout: View,
    private val containerReactions: View

) : Rendererer<TimelineInteractions> {

    override fun render(item: TimelineInteractions) {
        // A recycled row may have had its footer hidden, so the footer is shown again on every
        // bind.
        setVisible(messageFooterLinearLayout, true)

        // Reaction button
        reactionButton.isSelected = item.reactions.isReacted
        // setReaction gets both the reacted flag and the reaction type, while the selected state
        // is set separately on the line above.
        reactionButton.setReaction(
            item.reactions.isReacted,
            item.reactions.reactionType
        )

        // Likes count
        val likesCount = item.reactions?.count
        // The likes view is hidden only for a null count; an empty string leaves it visible but
        // blank, while the bar check below counts it as empty.
        setVisible(countersLikesTextView, likesCount != null)
        countersLikesTextView.text = item.reactions?.count

        // Comments count
        countersCommentsTextView.text = item.comments
        setVisible(countersCommentsTextView, item.comments != null)

        // Extras
        countersExtrasIcon?.let { setVisible(it, item.extraInfo != null) }
        // The extras icon is optional and follows the same null rule as the extras text.
        countersExtrasTextView.text = item.extraInfo
        setVisible(countersExtrasTextView, item.extraInfo != null)

        // Detail reactions
        val lvLike = containerReactions.findViewById<View>(R.id.imgReactionLike).apply {
            // Each reaction icon is looked up by id inside containerReactions on every render and
            // is shown only for a count above zero; for example, likeCount 3 and loveCount 0 shows
            // the like icon and hides the love icon.
            setVisible(this, item.reactions.likeCount > 0)
        }
        val lvLove = containerReactions.findViewById<View>(R.id.imgReactionLove).apply {
            setVisible(this, item.reactions.loveCount > 0)
        }
        val lvCelebrate = containerReactions.findViewById<View>(R.id.imgReactionCelebrate).apply {
            setVisible(this, item.reactions.celebrateCount > 0)
        }
        val lvLaugh = containerReactions.findViewById<View>(R.id.imgReactionLaugh).apply {
            setVisible(this, item.reactions.laughCount > 0)
        }
        val lvSurprise = containerReactions.findViewById<View>(R.id.imgReactionSurprised).apply {
            setVisible(this, item.reactions.surprisedCount > 0)
        }
        val lvSad = containerReactions.findViewById<View>(R.id.imgReactionSad).apply {
            setVisible(this, item.reactions.sadCount > 0)
        }

        // Hide bar if all counters are empty
        val allCountersAreEmpty =
            likesCount.isNullOrEmpty() &&
                    item.comments.isNullOrEmpty() &&
                    item.extraInfo.isNullOrEmpty()

        // INVISIBLE keeps the bar's space in the layout, so rows with and without counters keep
        // the same footer height; for example, count "", comments null and extraInfo "" give
        // INVISIBLE.
        countersLinearLayout.visibility =
            if (allCountersAreEmpty) View.INVISIBLE else View.VISIBLE
    }
}
