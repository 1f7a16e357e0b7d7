/*
 * Carries a websocket news event as Gson decodes it; every field is nullable, including the alert
 * counters.
 */
package com.vallelix.module.data.model.api.websocket

import com.google.gson.annotations.SerializedName

data class NewsPayload(
    val alert: String?,
    val category: String?,
    val event: Event?,
    val eventType: EventType?,
    val network: String?,
    val numAdminAlerts: Int?,
    val numUnreadAlerts: Int?,
    val numUnreadAlertsCoalesced: Int?
) {
    enum class Event {
        @SerializedName("create") CREATED
    }

    /**
     * Only these two duplication outcomes are named, and Gson matches them by their SerializedName
     * strings.
     */
    enum class EventType {
        @SerializedName("duplication_process_succeeded") DUPLICATION_SUCCEEDED,

        @SerializedName("duplication_process_failed") DUPLICATION_FAILED
    }
}
