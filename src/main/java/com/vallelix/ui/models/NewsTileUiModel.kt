/*
 * Immutable view model for one news tile in a timeline, holding its title, header image, author
 * details, interactions, read and acknowledgement counts, attachments and pin or duplicate info.
 * Its many small interfaces let shared code handle it by role, such as reactable, translatable or
 * pinnable.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.Date

/**
 * translation is the only parameter with a default, so callers may omit it and get null.
 */
data class NewsTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    override val restrictionState: RestrictableModel.State,
    override val body: Body,
    val title: String,
    val headerImageUrl: String?,
    val bubble: Bubble?,
    val interactions: TimelineInteractions,
    val authorVisibleInfo: AuthorVisibleInfo,
    val recipientsBadge: RecipientsBadge?,
    val readersCount: Int,
    override val authorEid: String?,
    override val authorAvatar: String,
    override val authorName: String,
    override val pronoun: String?,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val sortedDate: Date,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val attachments: List<AttachmentUiModel>,
    override val translation: Translation? = null,
    override val isAcknowledgedByUser: Boolean,
    override val isAcknowledgeable: Boolean,
    override val numAcknowledged: Int,
    val publishTimeInfo: String?,
    override val pinInfo: CharSequence?,
    override val isDuplicated: Boolean,
    override val originalAuthorName: String?,
) : Reactable,
    Commentable,
    Acknowledgeable,
    HasDate,
    HasOptions,
    Restrictable,
    HasTimestamp,
    Subscribable,
    HasBody,
    HasAuthor,
    HasUserAuthor,
    HasAvatar,
    HasAttachments,
    Translatable,
    HasPinner,
    HasAuthorPronoun,
    Duplicatable {
    // Fixed for every instance rather than passed in, so copies always stay news.
    override val type = MessageModel.Type.NEWS
    // Read from interactions at construction; copy re-runs this, keeping it consistent with a
    // replaced interactions.
    override val reactions = interactions.reactions

    // Returns a new instance with only eid changed; the receiver is left untouched.
    fun setEid(eid: String) = copy(eid = eid)
}
