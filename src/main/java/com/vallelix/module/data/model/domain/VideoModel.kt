package com.vallelix.module.data.model.domain

interface VideoModel : FileAttachmentModel {
    val previewUrl: String
    val hls: String?
    val url: String
    val viewsCount: Long
}
