/*
 * One poll answer for Gson, with its id written under the key EID and allowed to be null.
 */
package com.vallelix.api.webservice

import com.google.gson.annotations.SerializedName

data class PollAnswerRequest(
    @SerializedName("EID")
    val eid: String? = null,
    val title: String,
)
