/*
 * Pinned messages under _embedded; unlike the other collections, both levels are declared non-null
 * and have no fallback.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class PinnedMessagesResponse(
    @SerializedName("_embedded") val embedded: Embedded
) {
    data class Embedded(val messages: List<MessageResponse>)
}
