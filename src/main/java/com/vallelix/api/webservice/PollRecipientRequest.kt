/*
 * Poll target for Gson, with its id under the key EID.
 */
package com.vallelix.api.webservice

import com.google.gson.annotations.SerializedName

data class PollRecipientRequest(
    @SerializedName("EID")
    val eid: String,
    val type: String,
)
