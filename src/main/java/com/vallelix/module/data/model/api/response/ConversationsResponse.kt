/*
 * Gson model for a list of conversations, read from "_embedded" as ConversationResponse items.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class ConversationsResponse(
    @SerializedName("_embedded") val embedded: Embedded
) {

    data class Embedded(
        val conversations: List<ConversationResponse>
    )
}
