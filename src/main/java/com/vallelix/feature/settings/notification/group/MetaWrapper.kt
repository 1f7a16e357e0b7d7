/*
 * Reduces a collection's notification counts to one all-selected status: IN_PROGRESS first, then
 * all disabled, then partly disabled as NEUTRAL, otherwise ENABLED.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.usecase.GroupMetaModel

data class MetaWrapper(val meta: GroupMetaModel.Meta, val inProgress: Boolean) {
    fun toResult(): AllSelectedResult = when {
        inProgress -> AllSelectedResult.IN_PROGRESS
        // With zero memberships, 0 >= 0 makes an empty collection DISABLED.
        meta.disabledNotifications >= meta.totalMemberships -> AllSelectedResult.DISABLED
        meta.disabledNotifications > 0 -> AllSelectedResult.NEUTRAL
        else -> AllSelectedResult.ENABLED
    }
}
