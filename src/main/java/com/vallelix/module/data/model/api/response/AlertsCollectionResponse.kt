/*
 * Wraps the alerts list that the server nests under _embedded.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class AlertsCollectionResponse(
    @SerializedName("_embedded") val embedded: Embedded?
) {
    /**
     * Gives an empty list when _embedded or its alerts array is missing.
     */
    val alerts: List<AlertResponse>
        get() = embedded?.alerts.orEmpty()

    data class Embedded(val alerts: List<AlertResponse>?)
}
