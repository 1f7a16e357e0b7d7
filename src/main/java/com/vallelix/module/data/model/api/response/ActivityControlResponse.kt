/*
 * Reads the activity control block nested under _embedded and then networkProfile; each level is
 * nullable, so callers null-check the whole chain.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class ActivityControlResponse(
    @SerializedName("_embedded") val _embedded: Embedded?
) {
    data class Embedded(val networkProfile: NetworkProfile?)

    data class NetworkProfile(val activityControl: UserResponse.ActivityControl?)
}
