/*
 * Do-not-disturb state; the defaults give a disabled schedule from 22:00 to 07:00, which crosses
 * midnight.
 */
package com.vallelix.module.data.model.api.response

import java.time.LocalTime

data class DndResponse(
    val dndEnabled: Boolean = false,
    val scheduleEnabled: Boolean = false,
    val start: LocalTime = LocalTime.of(22, 0),
    val end: LocalTime = LocalTime.of(7, 0)
)
