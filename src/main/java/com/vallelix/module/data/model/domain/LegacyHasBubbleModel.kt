/*
 * Copies the optional bubble of a MessageResponse; its reason maps by constant name through
 * valueOf, so both enums must share names.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasBubbleModel(message: MessageResponse) : HasBubbleModel,
    MessageModel by LegacyMessageModel(message) {
    override val bubble: BubbleModel? = message.bubble?.let {
        BubbleModel(it.bubbled, it.numRecentCommenters, it.reason?.let { reason -> BubbleModel.Reason.valueOf(reason.name) })
    }
}
