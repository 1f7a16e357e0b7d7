package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * A reference to another object by its EID and type, e.g. the uploaded file set as avatar.
 */
data class ApiObjectResponse(
    @SerializedName("EID") val embeddedEid: String,
    @SerializedName("type") val message: String
) : IApiObject {
    /**
     * message holds the JSON type field, not a message text; it is exposed as type.
     */
    override val eid: String get() = embeddedEid
    override val type: String get() = message
}
