/*
 * Models a response body whose journey list is nested under its "_embedded" key.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class JourneyCollectionResponse(
    @SerializedName("_embedded") val embedded: Embedded
) {
    data class Embedded(
        val journeys: List<JourneyResponse>
    )
}
