/*
 * Reads only the users' EIDs from the list under _embedded.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class UsersEidsCollectionResponse(
    @SerializedName("_embedded") val embedded: Embedded?
) {
    /**
     * Empty when _embedded or users is missing.
     */
    val eids: List<Eid>
        get() = embedded?.users.orEmpty()

    data class Embedded(val users: List<Eid>?)

    /**
     * Each item reads just the EID key and ignores the other user fields.
     */
    data class Eid(@SerializedName("EID") val eid: String)
}
