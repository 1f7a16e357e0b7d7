/*
 * Message model carrying body text together with its mentions.
 */
package com.vallelix.module.data.model.domain

interface HasBodyModel : MessageModel {
    val body: String
    val mentions: List<MentionModel>
}
