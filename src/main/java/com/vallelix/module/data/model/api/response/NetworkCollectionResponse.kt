/*
 * Wraps the networks list that the server nests under _embedded.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class NetworkCollectionResponse(
    @SerializedName("_embedded") val embedded: Embedded?
) {
    /**
     * Falls back to an empty list if _embedded or networks is missing.
     */
    val networks: List<NetworkResponse>
        get() = embedded?.networks.orEmpty()

    data class Embedded(val networks: List<NetworkResponse>?)
}
