package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyVideoModel(message: MessageResponse) : VideoModel,
    MessageModel by LegacyMessageModel(message) {
    private val file = message.file!!
    override val name: String = file.filename
    override val mimeType: String = file.mimeType
    override val size: Long = file.size
    override val previewUrl: String = file.displayUrls?.thumbnail.orEmpty()
    override val hls: String? = file.displayUrls?.hls
    override val url: String = file.fileUrl
    override val viewsCount: Long = message.numVideoViews.toLong()
}
