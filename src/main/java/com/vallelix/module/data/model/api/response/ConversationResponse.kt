/*
 * Gson model for one conversation. The "EID" key becomes the id, and the "_embedded" block holds
 * the participants and a nullable last message.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class ConversationResponse(
    @SerializedName("EID") val eid: String,
    val conversationType: ConversationType,
    val started: ZonedDateTime,
    val lastUpdated: ZonedDateTime,
    val title: String,
    val iconThumbnailUrl: String?,
    val numUnreadMessages: Int,
    val numParticipants: Int,
    @SerializedName("_embedded") val embedded: Embedded,
) {

    data class Embedded(
        val participants: List<UserResponse>,
        val lastMessage: MessageResponse?
    )

    enum class ConversationType {
        @SerializedName("one-on-one")
        ONE_ON_ONE,

        @SerializedName("group")
        GROUP
    }
}
