/*
 * Fills a task row's recipient area: a name label, two avatar slots, an overflow count and a group
 * icon that serves as the unassigned placeholder. render picks between two paths depending on
 * whether assignedToLabel has text. Each path sets the visibility of all five views, so none of
 * them keeps its state from an earlier render.
 */
package com.vallelix.controller.adapter.delegates.renderers.tasks

import android.content.Context
import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.ViewUtils
import com.vallelix.ui.models.HasTaskRecipients
import com.vallelix.ui.view.imageView.AvatarImageView
import com.vallelix.usecase.IconStringProvider
import com.vallelix.util.NetworkColors
import com.vallelix.util.TypefaceUtils
import nl.vallelix.ritualsconnect.R

class RecipientDetailsRenderer(
    private val recipientNameTextView: TextView,
    private val firstAvatarImageView: AvatarImageView,
    private val secondAvatarImageView: AvatarImageView,
    private val assigneeCountTextView: TextView,
    private val groupIconTextView: TextView,
    private val iconStringProvider: IconStringProvider
) : Rendererer<HasTaskRecipients> {

    /**
     * Taken from the name view and used for the placeholder string and the icon typeface.
     */
    private val context: Context = recipientNameTextView.context

    override fun render(item: HasTaskRecipients) {
        if (item.assignedToLabel.isNullOrEmpty()) {
            clearRecipientDetails()
        } else {
            renderRecipientDetails(item)
        }
    }

    private fun renderRecipientDetails(recipients: HasTaskRecipients) {
        recipientNameTextView.text = recipients.assignedToLabel
        // Branch order matters. A second avatar URL wins over a count text, and when both are
        // present, the count stays hidden.
        when {
            !recipients.secondAvatarUrl.isNullOrEmpty() -> {
                ViewUtils.loadNetworkImageWithCropping(
                    firstAvatarImageView.target,
                    recipients.firstAvatarUrl
                )
                ViewUtils.loadNetworkImageWithCropping(
                    secondAvatarImageView.target,
                    recipients.secondAvatarUrl
                )
                firstAvatarImageView.isVisible = true
                secondAvatarImageView.isVisible = true
                assigneeCountTextView.isGone = true
            }
            !recipients.assigneeCountText.isNullOrEmpty() -> {
                ViewUtils.loadNetworkImageWithCropping(
                    firstAvatarImageView.target,
                    recipients.firstAvatarUrl
                )
                assigneeCountTextView.text = recipients.assigneeCountText
                firstAvatarImageView.isVisible = true
                // isInvisible hides the second avatar but keeps its layout space, unlike isGone.
                secondAvatarImageView.isInvisible = true
                assigneeCountTextView.isVisible = true
            }
            else -> {
                ViewUtils.loadNetworkImageWithCropping(
                    secondAvatarImageView.target,
                    recipients.firstAvatarUrl
                )
                secondAvatarImageView.isVisible = true
                firstAvatarImageView.isGone = true
                assigneeCountTextView.isGone = true
            }
        }
        // The group icon appears only in the unassigned state.
        groupIconTextView.isGone = true
    }

    private fun clearRecipientDetails() {
        recipientNameTextView.text = context.getString(R.string.TASK_ASSIGN_TO_PLACEHOLDER)
        secondAvatarImageView.isInvisible = true
        firstAvatarImageView.isGone = true
        assigneeCountTextView.isGone = true
        groupIconTextView.isVisible = true
        // The icon is a glyph string drawn with the awesome typeface and tinted with the toolbar
        // color from NetworkColors.
        groupIconTextView.text = iconStringProvider.getUsers()
        groupIconTextView.typeface = TypefaceUtils.getTypefaceAwesome(context)
        groupIconTextView.backgroundTintList =
            ColorStateList.valueOf(NetworkColors.getInstance().toolbarBgColor)
    }
}
