/*
 * Request body naming a tag by its EID, under the JSON key EID.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName

data class TagRequest(
    @SerializedName("EID") val eid: String
)
