/*
 * Joins a message's identity, video details and date into one search result, forwarding each
 * interface to its constructor part through delegation; the factory wraps a single legacy response
 * in all three.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.LegacyHasDateModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.LegacyVideoModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.VideoModel

data class SearchVideoModel(
    val messageModel: MessageModel,
    val videoModel: VideoModel,
    val hasDateModel: HasDateModel
) : SearchModelData(),
    MessageModel by messageModel,
    VideoModel by videoModel,
    HasDateModel by hasDateModel {

    // Message identity is captured once at construction time.
    override val eid = messageModel.eid
    /**
     * An override in the class body takes precedence over delegation, so type and permissions
     * always come from messageModel.
     */
    override val type = messageModel.type
    override val permissions = messageModel.permissions

    companion object {
        /**
         * All three parts read the same response.
         */
        fun fromLegacyMessage(message: MessageResponse) =
            SearchVideoModel(
                LegacyMessageModel(message),
                LegacyVideoModel(message),
                LegacyHasDateModel(message)
            )
    }
}
