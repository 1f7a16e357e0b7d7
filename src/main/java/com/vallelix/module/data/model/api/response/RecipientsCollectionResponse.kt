/*
 * Holds one page of recipients, with the list under "_embedded" and the overall count under
 * "_pagination".
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class RecipientsCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded? = null,
    @SerializedName("_pagination")
    val pagination: Pagination?
) {

    /**
     * Both this block and its list may be null, so callers check both before reading recipients.
     */
    data class Embedded(
        val recipients: List<MessageResponse.Recipient>? = null
    )

    data class Pagination(
        val total: Int
    )
}
