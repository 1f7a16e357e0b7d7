package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * Reply of the auth server's token endpoint; expiresIn is in seconds.
 */
data class AccessTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: Long
)
