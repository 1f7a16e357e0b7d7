/*
 * Holds a user object and an _embedded section that may be null.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class WhoAmIResponse(
    val user: ApiObjectResponse,
    @SerializedName("_embedded") val embedded: Embedded?
)
