/*
 * Websocket payload for a task change: the event, the task's EID, who completed it and a count of
 * new tasks.
 */
package com.vallelix.module.data.model.api.websocket

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.api.response.UserResponse

data class TaskPayload(
    val event: Event?,
    @SerializedName("taskEID") val taskEid: String,
    val completedBy: UserResponse? = null,
    val numNewTasks: Int = 0
) {
    /**
     * JSON verbs map to past-tense constants, for example complete to COMPLETED; an unknown verb
     * leaves event null.
     */
    enum class Event {
        @SerializedName("create") CREATED,
        @SerializedName("complete") COMPLETED,
        @SerializedName("ongoing") ONGOING,
        @SerializedName("delete") DELETED
    }
}
