/*
 * Featured links returned under data; each link has an id, a type and a title, plus an optional
 * value, file info and modification date.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class FeaturedResponse(
    val data: List<Link>
) {
    data class Link(
        val linkId: String,
        val linkType: String,
        val title: String,
        val value: String? = null,
        val fileInfo: FileInfo? = null,
        val dateModified: Date? = null
    )

    /**
     * The file behind a link: its EID, original name, MIME type and URL.
     */
    data class FileInfo(
        @SerializedName("EID") val eid: String,
        val originalName: String,
        val mimeType: String,
        val url: String
    )
}
