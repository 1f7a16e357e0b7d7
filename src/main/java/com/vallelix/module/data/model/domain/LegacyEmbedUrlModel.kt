/*
 * Exposes the first embed of a MessageResponse as a url preview, with base fields delegated to a
 * LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyEmbedUrlModel(message: MessageResponse) : EmbedUrlModel,
    MessageModel by LegacyMessageModel(message) {
    /**
     * Construction throws if embeds is null or empty, so build this only for messages carrying an
     * embed.
     */
    private val embed = message.embeds!!.first()
    override val url: String = embed.url
    override val urlType: String? = embed.metadata.urlType
    override val title: String? = embed.metadata.title
    override val description: String? = embed.metadata.description
    /**
     * The metadata image url wins; the embed's own thumbnail is the fallback.
     */
    override val thumbnailUrl: String? = embed.metadata.imageUrl ?: embed.thumbnailUrl
    override val thumbnailWidth: Int = embed.metadata.imageWidth
    override val thumbnailHeight: Int = embed.metadata.imageHeight
    override val providerUrl: String? = embed.metadata.providerUrl
}
