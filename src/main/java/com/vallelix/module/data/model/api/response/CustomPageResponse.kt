/*
 * Custom page payload whose embedded block reuses MessageResponse.Embedded; title, body and icon
 * declare empty-string defaults.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class CustomPageResponse(
    @SerializedName("EID") val eid: String,
    val type: String? = null,
    val messageType: String? = null,
    val title: String = "",
    val body: String = "",
    val icon: String = "",
    @SerializedName("_embedded") val embedded: MessageResponse.Embedded? = null
)
