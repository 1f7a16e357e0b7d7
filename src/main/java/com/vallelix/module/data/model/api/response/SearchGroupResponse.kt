/*
 * Search hit for a group: its EID, name, emblem thumbnail URL and member count.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class SearchGroupResponse(
    @SerializedName("EID") val eid: String,
    val name: String,
    val emblemThumbnailUrl: String = "",
    val numMembers: Int = 0
)
