/*
 * Image attachment with a creation date, three preview urls, a main url, height and width.
 */
package com.vallelix.module.data.model.domain

interface ImageModel : FileAttachmentModel, HasDateModel {
    val previewUrlAttachment: String
    val previewUrlSmall: String
    val previewUrlBig: String
    val url: String
    val height: Int
    val width: Int
}
