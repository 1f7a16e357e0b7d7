/*
 * Models one conversation search hit: its EID, plus the latest message nested under "_embedded".
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class SearchConversationResponse(
    @SerializedName("EID")
    val eid: String,
    @SerializedName("_embedded")
    val embedded: Embedded
) {

    data class Embedded(
        val lastMessage: MessageResponse
    )
}
