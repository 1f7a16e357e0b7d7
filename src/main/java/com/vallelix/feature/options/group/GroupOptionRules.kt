package com.vallelix.feature.options.group

import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupOptionType
import com.vallelix.module.data.model.domain.GroupPermission
import com.vallelix.module.data.model.domain.GroupRole

/**
 * An invitee may join; a guest who may request membership may request it; members get leave and
 * the notification switch that is not already set.
 */
fun GroupOptionType.isAvailable(group: GroupModel): Boolean = Rule(group).apply {
    // A local val, so the metadata?.isMember check smart-casts metadata for notificationsEnabled.
    val metadata = group.endUserMetadata
    when (this@isAvailable) {
        GroupOptionType.JOIN -> {
            byRole { +GroupRole.INVITEE }
            byPermission { +GroupPermission.GROUP_REQUEST_MEMBERSHIP }
        }
        GroupOptionType.REQUEST_MEMBERSHIP -> {
            byRole { +GroupRole.GUEST }
            byPermission { +GroupPermission.GROUP_REQUEST_MEMBERSHIP }
        }
        GroupOptionType.LEAVE -> byPermission { +GroupPermission.LEAVE_GROUP }
        // Without metadata or membership neither switch is offered; for a member exactly one of
        // the two is.
        GroupOptionType.TURN_ON_NOTIFICATIONS -> custom { metadata?.isMember == true && !metadata.notificationsEnabled }
        GroupOptionType.TURN_OFF_NOTIFICATIONS -> custom { metadata?.isMember == true && metadata.notificationsEnabled }
    }
}.isAllowed()
