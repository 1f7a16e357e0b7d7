/*
 * Entries for an audience row: either a user avatar with an optional event response, or a numeric
 * counter.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.HasEventModel.EventResponse

sealed class AudienceItem {

    data class User(
        val avatar: String?,
        val status: EventResponse?
    ) : AudienceItem()

    data class Counter(
        val count: Int
    ) : AudienceItem()
}
