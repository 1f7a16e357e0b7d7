/*
 * Immutable message record that carries a required Markdown body, with data-class equality
 * covering the base fields and the body.
 */
package com.vallelix.module.data.model.domain

data class HasMarkdownBodyModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val markdownBody: String,
) : HasMarkDownBodyModel, MessageModel {
    /**
     * Builds from any message model by copying its three base fields.
     */
    constructor(messageModel: MessageModel, markdownBody: String) : this(
        messageModel.eid, messageModel.type, messageModel.permissions, markdownBody,
    )
}
