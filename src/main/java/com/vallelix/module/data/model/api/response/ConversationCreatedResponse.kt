/*
 * Gson model for the reply to creating a conversation: the "EID" key supplies the id, and a nested
 * object carries the thumbnail URL.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class ConversationCreatedResponse(
    @SerializedName("EID") val eid: String,
    val data: Data
) {

    data class Data(
        val iconThumbnailUrl: String
    )
}
