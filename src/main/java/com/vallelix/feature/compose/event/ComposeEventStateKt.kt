/*
 * Converts domain events, recipients, recipient groups and users into the composer's
 * ComposeEventModel and ComposeEventRecipientModel. toComposeEventModel maps its recipients
 * through the list mapper, which uses getRecipientType for each entry.
 */
package com.vallelix.feature.compose.event

import com.vallelix.extensions.empty
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.fragments.tasks.RecipientType

/**
 * A recipient whose name is null gets an empty string, so the result never holds a null name.
 */
fun List<RecipientModel>.toComposeEventRecipients(): List<ComposeEventRecipientModel> =
    map { recipient ->
        ComposeEventRecipientModel(
            eid = recipient.eid,
            type = recipient.type.getRecipientType(),
            name = recipient.name ?: String.empty()
        )
    }

/**
 * Only NETWORK, GROUP and USER have a matching RecipientType; every other constant becomes NONE.
 */
fun RecipientModel.Type.getRecipientType(): RecipientType {
    return when (this) {
        RecipientModel.Type.NETWORK -> RecipientType.NETWORK
        RecipientModel.Type.GROUP -> RecipientType.GROUP
        RecipientModel.Type.USER -> RecipientType.USER
        else -> RecipientType.NONE
    }
}

/**
 * Both permission flags are the inverse of the restriction flags, so a disabled comment gives
 * isCommentable false. A null location name becomes an empty string.
 */
fun EventModel.toComposeEventModel(): ComposeEventModel =
    ComposeEventModel(
        eid = eid,
        recipients = recipients.toComposeEventRecipients(),
        title = title,
        body = body,
        startDate = startDate.toLocalDateTime(),
        endDate = endDate.toLocalDateTime(),
        location = location.name ?: String.empty(),
        isAllDay = isAllDay,
        headerBackgroundUrl = headerImage,
        isCommentable = !restrictionState.isCommentDisabled,
        isReactable = !restrictionState.isReactionDisabled
    )

fun RecipientGroupModel.toComposeEventRecipients(): ComposeEventRecipientModel {
    // The first RecipientType whose type equals this group's type is chosen; if none matches, the
    // type is NONE.
    val type = RecipientType.values().find { it.type == this.type } ?: RecipientType.NONE

    return ComposeEventRecipientModel(
        eid = eid,
        type = type,
        name = name
    )
}

/**
 * A user always maps to RecipientType.USER, and its display name comes from fullName.
 */
fun UserModel.toComposeEventRecipients(): ComposeEventRecipientModel {
    return ComposeEventRecipientModel(
        eid = eid,
        type = RecipientType.USER,
        name = name.fullName
    )
}
