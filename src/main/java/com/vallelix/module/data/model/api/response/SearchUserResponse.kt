/*
 * Search hit for a user; the full name, avatar thumbnail and job title may each be null.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class SearchUserResponse(
    @SerializedName("EID") val eid: String,
    val fullName: String? = null,
    val avatarThumbnailUrl: String? = null,
    val jobTitle: String? = null
)
