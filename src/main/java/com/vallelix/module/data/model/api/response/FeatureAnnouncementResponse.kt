/*
 * Feature announcement naming its feature by EID, with a title, an optional release date and icon,
 * and a list of slides.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeatureAnnouncementResponse(
    @SerializedName("EID") override val eid: String,
    override val type: String,
    @SerializedName("featureEID") val featureEid: String,
    val title: String,
    val releaseDate: String? = null,
    val icon: String? = null,
    val slides: List<Slide> = emptyList()
) : IApiObject {
    /**
     * One slide; it is Serializable, so it can pass through Java serialization, while its image is
     * optional.
     */
    data class Slide(
        val title: String,
        val body: String,
        val image: String?
    ) : Serializable
}
