/*
 * Converts domain message models into UI models for a timeline: text bodies with mention spans or
 * markdown links, attachment lists, reaction and comment counts, pronouns, deleted-comment text,
 * recipient titles and badges. Each public method reads one or more small model interfaces and
 * returns a ready-to-render value. The methods share no mutable state; the two injected providers
 * supply localized strings and file sizes. `body`, `markdownBody` and `htmlBody` all build a
 * `Body`, but each uses its own truncation rules.
 */
package com.vallelix.ui.models.mappers

import android.text.Spannable
import android.text.SpannableString
import com.vallelix.controller.message.MentionSpan
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentableModel
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasBubbleModel
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.HasHtmlBodyModel
import com.vallelix.module.data.model.domain.HasMarkDownBodyModel
import com.vallelix.module.data.model.domain.HasParentCommentModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.VideoModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.Reactions
import com.vallelix.ui.models.RecipientTitle
import com.vallelix.ui.models.RecipientsBadge
import com.vallelix.ui.models.TimelineInteractions
import com.vallelix.ui.models.Translation
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.StringProvider
import com.vallelix.util.FileUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.StringUtils
import com.vallelix.util.UrlUtils
import io.noties.markwon.LinkResolverDef
import io.noties.markwon.Markwon
import io.noties.markwon.core.spans.LinkSpan
import java.util.Locale
import javax.inject.Inject

/**
 * Constructed by injection. `stringProvider` supplies the deleted-comment text and the ellipsis
 * for recipient badges; `filesStringProvider` formats file sizes.
 */
class CommonMappers @Inject constructor(private val stringProvider: StringProvider, private val filesStringProvider: FilesStringProvider) {

    fun embedUrl(url: EmbedUrlModel): AttachmentUiModel.Url {
        // The match is exact and case-sensitive. For example, "gif" becomes GIF, while "GIF", null
        // or any unknown value falls back to LINK.
        val urlType = when (url.urlType) {
            "video" -> AttachmentUiModel.UrlType.VIDEO
            "gif" -> AttachmentUiModel.UrlType.GIF
            else -> AttachmentUiModel.UrlType.LINK
        }
        // Nullable text fields become empty strings. The provider URL is uppercased with Locale.US
        // so the result does not change with the device language.
        return AttachmentUiModel.Url(
            eid = url.eid,
            url = url.url,
            urlType = urlType,
            thumbnailUrl = url.thumbnailUrl.orEmpty(),
            title = url.title.orEmpty(),
            description = url.description.orEmpty(),
            providerUrl = UrlUtils.friendlyUrl(url.providerUrl).uppercase(Locale.US)
        )
    }

    fun createSpannableBody(body: HasBodyModel): CharSequence {
        val color = NetworkColors.getInstance().networkLinkColor
        val builder = SpannableString(body.body)
        // Each mention covers the characters from start to start + length, exclusive. For example,
        // start 4 and length 5 spans characters 4 through 8. All ranges must lie within the body,
        // or setSpan throws. The EXCLUSIVE_EXCLUSIVE flag keeps text inserted at either edge
        // outside the span.
        body.mentions.forEach {
            val mentionSpan = MentionSpan(it.eid, color)
            builder.setSpan(
                mentionSpan,
                it.start,
                it.start + it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    fun createMarkdownBody(markwon: Markwon, body: HasBodyModel, networkBaseUrl: String): CharSequence = SpannableString(body.body).apply {
        body.mentions.forEach {
            // The link target is networkBaseUrl followed directly by the mention eid, with no
            // separator added. The link is styled with the Markwon theme and opened through the
            // default link resolver.
            val mentionSpan = LinkSpan(markwon.configuration().theme(), networkBaseUrl + it.eid, LinkResolverDef())
            setSpan(
                mentionSpan,
                it.start,
                it.start + it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun attachments(model: HasAttachmentsModel): List<AttachmentUiModel> {
        val images = model.attachments.filterIsInstance<ImageModel>().map {
            AttachmentUiModel.Image(
                name = it.name,
                url = it.url,
                previewUrlBig = it.previewUrlBig,
                previewUrlSmall = it.previewUrlSmall,
                width = it.width,
                height = it.height,
                null
            )
        }

        // Images fall through to the else branch and become null here because they were already
        // mapped above. Any other unhandled attachment type is dropped.
        val otherAttachments = model.attachments.mapNotNull {
            when (it) {
                is FileModel -> {
                    AttachmentUiModel.File(
                        thumbnailResId = FileUtils.getIconForMimeType(it.mimeType).smallIconResId,
                        name = it.name,
                        fileName = it.filename,
                        size = filesStringProvider.getFileSize(it.size),
                        mimeType = it.mimeType,
                        fileUrl = it.fileUrl
                    )
                }

                is VideoModel -> {
                    // The views label is set only for a positive count and is abbreviated by
                    // StringUtils. A count of zero or less gives null.
                    AttachmentUiModel.Video(
                        it.eid,
                        it.previewUrl,
                        it.hls,
                        it.url,
                        it.name,
                        if (it.viewsCount.toInt() > 0) {
                            StringUtils.abbreviateNumeral(it.viewsCount.toInt())
                        } else {
                            null
                        }
                    )
                }

                is EmbedUrlModel -> embedUrl(it)
                else -> null
            }
        }

        // Images are grouped first, and the other attachments follow in their original order. For
        // example, two images and one file give [Slider(2 images), File], and a single image gives
        // [Image].
        return when {
            images.isEmpty() -> emptyList()
            images.size == 1 -> listOf(images.first())
            else -> listOf(AttachmentUiModel.Slider(images))
        } + otherAttachments
    }

    /**
     * Uses the same video mapping as `attachments`, but ignores every other attachment type.
     */
    fun videoAttachments(model: HasAttachmentsModel): List<AttachmentUiModel> =
        model.attachments.filterIsInstance<VideoModel>().map {
            AttachmentUiModel.Video(
                it.eid,
                it.previewUrl,
                it.hls,
                it.url,
                it.name,
                if (it.viewsCount.toInt() > 0) {
                    StringUtils.abbreviateNumeral(it.viewsCount.toInt())
                } else {
                    null
                }
            )
        }

    /**
     * An explicit characterLimit overrides the limit for the message type. The truncated flag is
     * set only when the body is collapsed and longer than the limit. For example, a 300-character
     * NEWS body that is not expanded gets limit 250 and is truncated.
     */
    fun body(model: HasBodyModel, expanded: Boolean = false, characterLimit: Int? = null) = with(model) {
        val limit = characterLimit ?: getMessageLengthByType(type)
        Body(
            body,
            !expanded && body.length > limit,
            mentions,
            limit
        )
    }

    /**
     * POLL bodies are cut at 245 characters, NEWS at 250, and every other type at 500.
     */
    internal fun getMessageLengthByType(messageModelType: MessageModel.Type) = when (messageModelType) {
        MessageModel.Type.POLL -> 245
        MessageModel.Type.NEWS -> NEWS_MIN_LENGTH
        else -> UPDATE_MAX_LENGTH
    }

    /**
     * Markdown is used only when the feature toggle is present with timelineFormatting on and the
     * markdown text is non-empty. A null toggle always gives false.
     */
    internal fun isMarkDownBody(model: FeatureToggleModel?, hasMarkDownBodyModel: HasMarkDownBodyModel) =
        model?.timelineFormatting == true &&
            hasMarkDownBodyModel.markdownBody.isNotEmpty()

    fun <T> markdownBody(
        model: T,
        expanded: Boolean = false,
        characterLimit: Int? = null,
        featureToggle: FeatureToggleModel? = null
    ) where T : HasBodyModel, T : HasMarkDownBodyModel = with(model) {
        // Unlike `body`, an expanded body with no explicit limit gets Int.MAX_VALUE. An explicit
        // characterLimit still wins even when expanded.
        val limit = characterLimit ?: if (expanded) {
            Int.MAX_VALUE
        } else {
            getMessageLengthByType(type)
        }
        val isMarkDown = isMarkDownBody(featureToggle, model)
        val body = if (isMarkDown) {
            markdownBody
        } else {
            body
        }
        // The length check uses whichever text was chosen, so markdown syntax characters count
        // toward the limit.
        Body(
            body,
            !expanded && body.length > limit,
            mentions,
            limit,
            isMarkdown = isMarkDown
        )
    }

    fun translation(model: TranslationModel): Translation = Translation(model.body, model.title)

    /**
     * HTML bodies are never truncated and carry no mentions. A null htmlBody shows the plain body.
     * A non-null but empty htmlBody is shown as that empty text with isHtml false.
     */
    fun <T> htmlBody(model: T): Body where T : HasBodyModel, T : HasHtmlBodyModel = with(model) {
        val htmlBodyInstance = model.htmlBody
        val displayText = htmlBodyInstance ?: model.body
        Body(
            displayText,
            false,
            listOf(),
            Int.MAX_VALUE,
            isHtml = !htmlBodyInstance.isNullOrEmpty()
        )
    }

    /**
     * Returns epoch milliseconds. The edit time wins over the creation time when present.
     */
    fun <T> timestamp(model: T) where T : HasDateModel, T : EditableModel =
        model.editedDate?.time ?: model.createdDate.time

    /**
     * Uses the bubbled date when the model has been bubbled, and otherwise the creation date.
     */
    fun <T> sortedDate(model: T) where T : HasBubbleModel, T : HasDateModel =
        model.bubble?.bubbled ?: model.createdDate

    fun <T> interactions(model: T): TimelineInteractions where T : CommentableModel, T : ReactableModel, T : RestrictableModel = with(model) {
        // When comments are disabled the count is forced to 0, which hides the label.
        val totalComments = if (!restrictionState.isCommentsDisabled) {
            numComments + numReplies
        } else {
            0
        }

        TimelineInteractions(
            if (totalComments > 0) { totalComments.toString() } else { null },
            null,
            reactions(model)
        )
    }

    fun <T : ReactableModel> reactions(model: T): Reactions = with(model) {
        // When the model is restrictable with comments enabled, the raw count is used. In every
        // other case a negative count is clamped to 0. Either way, a total of 0 yields a null
        // label.
        val totalReactions = if (this is RestrictableModel && !this.restrictionState.isCommentsDisabled) {
            numReactions
        } else {
            if (model.numReactions > 0) model.numReactions else 0
        }
        // Each per-type total comes from the first matching stat entry, and a missing type reads
        // as 0.
        Reactions(
            if (totalReactions > 0) {
                totalReactions.toString()
            } else {
                null
            },
            isReacted,
            reactionType,
            reactionStats.find { it.type == ReactableModel.ReactionType.LIKE }?.total ?: 0,
            reactionStats.find { it.type == ReactableModel.ReactionType.LOVE }?.total ?: 0,
            reactionStats.find { it.type == ReactableModel.ReactionType.CELEBRATE }?.total ?: 0,
            reactionStats.find { it.type == ReactableModel.ReactionType.LAUGH }?.total ?: 0,
            reactionStats.find { it.type == ReactableModel.ReactionType.SURPRISED }?.total ?: 0,
            reactionStats.find { it.type == ReactableModel.ReactionType.SAD }?.total ?: 0
        )
    }

    fun <T : HasAuthorModel> pronoun(
        model: T,
        pronouns: List<PronounsResponse.Options>?,
        networkResponse: NetworkResponse?,
        featureToggle: FeatureToggleModel?
    ): String? = if (featureToggle?.pronouns == true && networkResponse?.pronounsEnabled == true) {
        // Both the feature toggle and the network setting must be on. A non-empty custom pronoun
        // wins; otherwise the author's code is looked up in the options list, which gives null
        // when there is no match or no list.
        if (model.authorPronouns?.custom.isNullOrEmpty()) {
            pronouns?.find {
                it.code == model.authorPronouns?.code
            }?.value
        } else {
            model.authorPronouns?.custom
        }
    } else {
        null
    }

    fun <T> deletedText(model: T): String? where T : DeletableModel, T : HasParentCommentModel =
        if (model.isDeleted) {
            // The provider is told whether the deleted comment is a reply, that is, whether it has
            // a non-empty parent eid.
            stringProvider.getCommentDeletedBody(!model.parentCommentEid.isNullOrEmpty())
        } else {
            null
        }

    fun recipientTitle(model: HasRecipientsModel): RecipientTitle? {
        val recipients = model.recipients
        // Only the first recipient is considered. UNKNOWN and NETWORK recipients, and a first
        // recipient without a name, give no title.
        return if (recipients.isNullOrEmpty() || recipients.first().type == RecipientModel.Type.UNKNOWN) {
            null
        } else if (recipients.first().type == RecipientModel.Type.NETWORK) {
            null
        } else {
            recipients.first().name?.let {
                RecipientTitle(
                    it,
                    recipients.first().parentName
                )
            }
        }
    }

    fun recipientsBadge(model: HasRecipientsModel): RecipientsBadge? {
        val recipients = model.recipients
        return if (recipients.isNullOrEmpty()) {
            null
        } else if (shouldDisplayRecipientsBadge(recipients.firstOrNull())) {
            // A missing name becomes empty text. A name longer than RECIPIENT_NAME_LIMIT is cut to
            // 20 characters and wrapped by the provider's ellipsis. For example, a 25-character
            // name keeps its first 20 characters plus the ellipsis.
            val firstRecipient = recipients.firstOrNull()?.name ?: ""
            val firstRecipientName = firstRecipient.take(RECIPIENT_NAME_LIMIT).let {
                if (firstRecipient != it) {
                    stringProvider.getEllipsis(it)
                } else {
                    it
                }
            }
            val recipientCount = recipients.count()
            // Extra recipients are summarized as a count. For example, three recipients give "Name
            // + 2", and one recipient gives just the name.
            val displayText = StringBuilder(firstRecipientName).apply {
                if (recipientCount > 1) {
                    append(" + ")
                    append("${recipientCount - 1}")
                }
            }.toString()
            // The second value is the length of the first-name part, ellipsis included, not the
            // length of the full display text.
            RecipientsBadge(displayText, firstRecipientName.count())
        } else {
            null
        }
    }

    /**
     * Badges are hidden for UNKNOWN, NETWORK and USER recipients. A null recipient passes this
     * check, but `recipientsBadge` rules out empty lists before calling it.
     */
    private fun shouldDisplayRecipientsBadge(firstRecipient: RecipientModel?) =
        firstRecipient?.type !in listOf(
            RecipientModel.Type.UNKNOWN,
            RecipientModel.Type.NETWORK,
            RecipientModel.Type.USER
        )

    /**
     * Character limits for collapsed bodies and for the first name in a recipients badge.
     */
    companion object {
        private const val UPDATE_MAX_LENGTH = 500
        private const val NEWS_MIN_LENGTH = 250

        private const val RECIPIENT_NAME_LIMIT = 20
    }
}
