/*
 * Request body pairing a target EID with the new title string.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName

data class UpdateChatTitleRequest(
    @SerializedName("EID") val eid: String,
    val title: String
)
