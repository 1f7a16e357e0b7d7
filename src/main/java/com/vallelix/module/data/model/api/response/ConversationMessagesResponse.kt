/*
 * Gson model for a page of messages, read from the "_embedded" object as a list of
 * MessageResponse.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class ConversationMessagesResponse(
    @SerializedName("_embedded") val embedded: Embedded
) {

    data class Embedded(
        val messages: List<MessageResponse>
    )
}
