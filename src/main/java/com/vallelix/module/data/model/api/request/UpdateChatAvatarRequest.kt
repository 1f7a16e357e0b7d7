/*
 * Request body that names its target by EID and points the icon at another object by its EID and
 * type.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.api.response.ApiObjectResponse

data class UpdateChatAvatarRequest(
    @SerializedName("EID") val eid: String,
    val icon: ApiObjectResponse
)
