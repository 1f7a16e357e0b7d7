/*
 * Message model with an optional bubble model, null when absent.
 */
package com.vallelix.module.data.model.domain

interface HasBubbleModel : MessageModel {
    val bubble: BubbleModel?
}
