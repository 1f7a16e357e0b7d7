/*
 * Recipient reference of EID and type, with the same JSON shape as MessageRecipientRequest.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName

data class Recipient(
    @SerializedName("EID") val eid: String,
    val type: String
)
