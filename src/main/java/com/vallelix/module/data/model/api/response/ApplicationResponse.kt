/*
 * Application object with names keyed by string, a local name, an icon thumbnail URL and a list of
 * entries; every field except eid and type is optional.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class ApplicationResponse(
    @SerializedName("EID") override val eid: String,
    override val type: String,
    val name: Map<String, String>? = null,
    val localName: String? = null,
    val iconThumbnailUrl: String? = null,
    val entries: List<Entry>? = null
) : IApiObject {
    /**
     * One entry with URL, fallback URL, icon, localised labels and position; hasMenuItem reads
     * false when absent.
     */
    data class Entry(
        val devices: String? = null,
        val position: String? = null,
        val url: String? = null,
        val fallbackUrl: String? = null,
        val icon: String? = null,
        val label: Map<String, String>? = null,
        val hasMenuItem: Boolean = false
    )
}
