package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.UserModel

/**
 * The timeline is either restricted for one of two reasons or unrestricted.
 */
sealed class TimelineRestriction {
    object BlockedForExternalUser : TimelineRestriction()
    object AnonymizedProfile : TimelineRestriction()
    object Unrestricted : TimelineRestriction()
}

/**
 * A group's timeline is shown to those who may post in it.
 */
internal fun GroupModel.hasRequiredPermissionForPosting(): Boolean = hasPermission("post_message")

/**
 * Why the user's own timeline may not be shown: an anonymized profile, or an external user on a
 * network that does not allow their timelines; null when it may be shown.
 */
internal fun UserModel.getTimelineRestriction(externalUserTimelinePostingAllowed: Boolean): TimelineRestriction? = when {
    userState == UserModel.UserState.ANONYMIZED -> TimelineRestriction.AnonymizedProfile
    isExternalOrUnknown() && !externalUserTimelinePostingAllowed -> TimelineRestriction.BlockedForExternalUser
    else -> null
}
