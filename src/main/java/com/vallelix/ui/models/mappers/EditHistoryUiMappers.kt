/*
 * Turns one version of an edited message into an EditHistoryUiModel row for an edit history list.
 * mapToUiModel picks a mapper by the message's runtime type. Polls get a body built here from the
 * title, body text and answers. Comments and updates go through a generic mapper that takes body,
 * attachments and recipients from CommonMappers. Both paths set the latest and original flags from
 * the row's index, so callers pass the versions newest first.
 */
package com.vallelix.ui.models.mappers

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasUserAuthorModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.UpdateModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.EditHistoryUiModel
import javax.inject.Inject

class EditHistoryUiMappers @Inject constructor(private val context: Context, private val commonMappers: CommonMappers) {

    /**
     * position is the row's index within a history of totalNumberOfHistoryItems entries. For 3
     * items, position 0 is flagged latest and 2 original, and a single item is both.
     */
    fun mapToUiModel(
        message: MessageModel,
        position: Int,
        totalNumberOfHistoryItems: Int,
        pronouns: List<PronounsResponse.Options>?,
        uiSettings: NetworkResponse?,
        featureToggle: FeatureToggleModel?
    ): EditHistoryUiModel? {
        // Any message that is not a poll, comment or update maps to null, so callers must drop
        // those rows.
        return when (message) {
            is PollModel -> mapPollToUiModel(
                poll = message,
                items = totalNumberOfHistoryItems,
                index = position,
                pronouns = pronouns,
                uiSettings = uiSettings,
                featureToggle = featureToggle,
            )
            is CommentModel -> mapGenericToUiModel(
                message = message,
                items = totalNumberOfHistoryItems,
                index = position,
                pronouns = pronouns,
                uiSettings = uiSettings,
                featureToggle = featureToggle,
            )
            is UpdateModel -> mapGenericToUiModel(
                message = message,
                items = totalNumberOfHistoryItems,
                index = position,
                pronouns = pronouns,
                uiSettings = uiSettings,
                featureToggle = featureToggle,
            )
            else -> null
        }
    }

    /**
     * Polls show neither attachments nor a recipient title here. The date falls back to
     * createdDate when a version carries no editedDate.
     */
    private fun mapPollToUiModel(
        poll: PollModel,
        items: Int,
        index: Int,
        pronouns: List<PronounsResponse.Options>?,
        uiSettings: NetworkResponse?,
        featureToggle: FeatureToggleModel?,
    ) = EditHistoryUiModel(
        eid = poll.eid,
        type = poll.type,
        body = pollBody(poll),
        recipientTitle = null,
        authorEid = poll.authorEid,
        authorAvatar = poll.authorAvatar,
        authorName = poll.authorName?.fullName ?: "",
        pronoun = commonMappers.pronoun(poll, pronouns, uiSettings, featureToggle),
        authorState = poll.authorState.toUiModel(),
        isExternalAuthor = poll.isExternalAuthor,
        attachments = emptyList(),
        permissions = poll.permissions,
        date = poll.editedDate ?: poll.createdDate,
        isLatest = index == 0,
        isOriginal = index == items - 1,
    )

    /**
     * Serves any message type that meets all seven interface bounds. The body is mapped expanded,
     * so each version shows its full text.
     */
    private fun <T> mapGenericToUiModel(
        message: T,
        items: Int,
        index: Int,
        pronouns: List<PronounsResponse.Options>?,
        uiSettings: NetworkResponse?,
        featureToggle: FeatureToggleModel?,
    ): EditHistoryUiModel where
    T : HasBodyModel,
    T : HasAttachmentsModel,
    T : HasAuthorModel,
    T : HasUserAuthorModel,
    T : EditableModel,
    T : HasRecipientsModel,
    T : HasDateModel {
        return EditHistoryUiModel(
            eid = message.eid,
            type = message.type,
            body = commonMappers.body(message, expanded = true),
            authorEid = message.authorEid,
            authorAvatar = message.authorAvatar,
            authorName = message.authorName?.fullName ?: "",
            pronoun = commonMappers.pronoun(message, pronouns, uiSettings, featureToggle),
            authorState = message.authorState.toUiModel(),
            isExternalAuthor = message.isExternalAuthor,
            attachments = commonMappers.attachments(message),
            permissions = message.permissions,
            recipientTitle = commonMappers.recipientTitle(message),
            date = message.editedDate ?: message.createdDate,
            isLatest = index == 0,
            isOriginal = index == items - 1,
        )
    }

    /**
     * Builds the poll text as the title, a newline, the plain body text, a blank line and one
     * dash-prefixed line per answer. With title T, body B and answers X and Y, the lines read T,
     * B, an empty line, "- X" and "- Y".
     */
    private fun pollBody(poll: PollModel): Body {
        val body = commonMappers.body(model = poll, expanded = true)
        val text = SpannableStringBuilder()
        val boldSpan = StyleSpan(Typeface.BOLD)
        // Converts 18sp to whole pixels using the display density and font scale, then passes
        // false so the span reads the value as pixels. At density 2 and font scale 1 this gives
        // 36.
        val sizeSpan = AbsoluteSizeSpan(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                18f,
                context.resources.displayMetrics
            ).toInt(),
            false
        )

        text.append(poll.title)
        // Both spans are set before anything else is appended and are exclusive at both ends. Text
        // added later at the end stays outside them, so only the title is bold and large.
        text.setSpan(boldSpan, 0, poll.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(sizeSpan, 0, poll.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text
            .append("\n")
            .append(body.displayText)
            .append("\n")
            .append("\n")

        // Every answer line ends with a newline, so the text ends in a line break. With no
        // answers, it ends with the blank line after the body.
        poll.answers.forEach { text.append("- ").append(it.title).append("\n") }

        // Only the mentions are taken from the body CommonMappers built; its display text is
        // replaced by the combined text.
        return Body(text, false, body.mentions, 0, false)
    }
}
