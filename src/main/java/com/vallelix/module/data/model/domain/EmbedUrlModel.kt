/*
 * Link attachment with a URL, optional title, description and provider data, and a thumbnail whose
 * width and height are non-null ints.
 */
package com.vallelix.module.data.model.domain

interface EmbedUrlModel : AttachmentModel {
    val url: String
    val urlType: String?
    val title: String?
    val description: String?
    val thumbnailUrl: String?
    val thumbnailWidth: Int
    val thumbnailHeight: Int
    val providerUrl: String?
}
