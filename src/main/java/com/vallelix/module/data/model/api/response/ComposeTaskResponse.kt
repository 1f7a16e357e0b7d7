/*
 * Parses a response whose only field is the identifier under the JSON key "EID".
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class ComposeTaskResponse(
    @SerializedName("EID")
    val eid: String
)
