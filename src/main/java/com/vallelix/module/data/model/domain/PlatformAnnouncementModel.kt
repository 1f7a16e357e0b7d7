package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

data class PlatformAnnouncementModel(
    val id: String,
    val type: Type,
    val eventDate: ZonedDateTime?,
    val routeName: String?,
    val isDismissed: Boolean
) {
    enum class Type(val value: String) {
        MAINTENANCE("maintenance"),
        OUTAGE("outage"),
        UNKNOWN("unknown");

        companion object {
            fun fromString(value: String?) = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
