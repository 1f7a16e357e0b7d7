/*
 * A page of users under _embedded, with an optional _pagination total.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class UsersCollectionResponse(
    @SerializedName("_embedded") val embedded: Embedded?,
    @SerializedName("_pagination") val pagination: Pagination? = null
) {
    /**
     * Empty list if _embedded or users is absent.
     */
    val users: List<UserResponse>
        get() = embedded?.users.orEmpty()

    data class Embedded(val users: List<UserResponse>?)

    /**
     * Total count, read as the server sends it.
     */
    data class Pagination(val total: Int)
}
