/*
 * Gson model for one page of messages, with an optional pagination total.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class MessagesCollectionResponse(
    @SerializedName("_embedded") val embedded: Embedded?,
    @SerializedName("_pagination") val pagination: Pagination?
) {
    /**
     * Either embedded or its list can be null; both cases yield an empty list.
     */
    val messages: List<MessageResponse>
        get() = embedded?.messages ?: emptyList()

    data class Embedded(val messages: List<MessageResponse>?)

    data class Pagination(val total: Int)
}
