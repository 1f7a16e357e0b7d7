/*
 * Gson model pairing a message's EID with its translated body and optional title, read from
 * "translations".
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class MessageTranslationResponse(
    @SerializedName("EID") val eid: String,
    @SerializedName("translations") val translation: TranslationResponse
) {
    data class TranslationResponse(
        val body: String,
        val title: String? = null
    )
}
