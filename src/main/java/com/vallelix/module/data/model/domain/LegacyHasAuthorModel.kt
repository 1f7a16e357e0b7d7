/*
 * Reads author fields from the embedded author after toModel; with no embedded author, eid, name
 * and pronouns are null and the avatar empty.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasAuthorModel(message: MessageResponse) : HasAuthorModel,
    MessageModel by LegacyMessageModel(message) {
    private val author = message.embedded?.author?.toModel()
    override val authorEid: String? = author?.eid
    override val authorAvatar: String = author?.avatarUrl.orEmpty()
    override val authorName: UserModel.Name? = author?.name
    override val authorPronouns: PronounsModel? = author?.pronouns
}
