/*
 * Holds the display state of one pinned news row. It implements the timestamp, author, avatar,
 * pinner and pronoun model interfaces, so renderers written against those interfaces can read it.
 */
package com.vallelix.ui.pinning

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAuthorPronoun
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.models.HasPinner
import com.vallelix.ui.models.HasTimestamp
import com.vallelix.ui.models.RecipientsBadge

data class PinnedNewsItemUiModel(
    override val eid: String,
    val title: String,
    val headerImageUrl: String?,
    override val permissions: String,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val authorAvatar: String,
    override val authorEid: String?,
    override val authorName: String,
    override val pronoun: String?,
    override val pinInfo: CharSequence,
    val recipientsBadge: RecipientsBadge?,
    val borderVisible: Boolean
) : HasTimestamp,
    HasAuthor,
    HasAvatar,
    HasPinner,
    HasAuthorPronoun {
    /**
     * Declared in the body rather than the constructor, so it is fixed to NEWS and left out of the
     * generated equals, hashCode, copy and toString.
     */
    override val type: MessageModel.Type = MessageModel.Type.NEWS
}
