/*
 * Gson-decoded websocket conversation event; the message, network and conversation ids come from
 * JSON keys that lack the Eid suffix.
 */
package com.vallelix.module.data.model.api.websocket

import com.google.gson.annotations.SerializedName

data class ConversationsPayload(
    val event: Event?,
    @SerializedName("message")
    val messageEid: String,
    @SerializedName("network")
    val networkEid: String,
    @SerializedName("conversation")
    val conversationEid: String
) {
    /**
     * The wire strings create, delete and leave map to these constants.
     */
    enum class Event {
        @SerializedName("create") CREATED,

        @SerializedName("delete") DELETED,

        @SerializedName("leave") LEFT
    }
}
