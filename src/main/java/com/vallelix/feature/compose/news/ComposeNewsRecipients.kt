package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.GroupRole
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.RecipientModel

/** The recipient stored with a news draft for the chosen recipient group, its parent included. */
fun RecipientGroupModel.toRecipientModel(): RecipientModel = RecipientModel(
    eid = eid,
    type = RecipientModel.Type.fromString(type),
    name = name,
    parentName = parent?.name,
    thumbnailUrl = emblemThumbnailUrl,
    groupType = groupType,
    parent = parent?.toRecipientModel(),
    endUserMetadata = endUserMetadata?.let {
        // Null metadata stays null, and the role is parsed from its string. The parent above is
        // converted the same way, one level per parent, so the whole chain is stored.
        RecipientModel.EndUserMetadata(it.permissions, GroupRole.fromString(it.role), it.isMember)
    },
)
