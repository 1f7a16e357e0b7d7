/*
 * Wraps the recipient groups that the server nests under _embedded.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class RecipientGroupsCollectionResponse(
    @SerializedName("_embedded") val embedded: Embedded?
) {
    /**
     * Empty list when either _embedded or its groups is missing, so callers need no null check.
     */
    val groups: List<RecipientGroupResponse>
        get() = embedded?.groups.orEmpty()

    data class Embedded(val groups: List<RecipientGroupResponse>?)
}
