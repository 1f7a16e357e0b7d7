/*
 * Do-not-disturb update body; every field defaults to null, and Gson leaves null fields out unless
 * set to serialize nulls.
 */
package com.vallelix.module.data.model.api.request

import java.time.ZonedDateTime

data class DndRequest(
    val dndEnabled: Boolean? = null,
    val scheduleEnabled: Boolean? = null,
    val start: ZonedDateTime? = null,
    val end: ZonedDateTime? = null
)
