/*
 * Author state from the embedded author; with no author, or no user state, the state is ACTIVE,
 * and the author counts as not external.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasUserAuthorModel(message: MessageResponse) : HasUserAuthorModel,
    MessageModel by LegacyMessageModel(message) {
    private val author = message.embedded?.author?.toModel()
    override val authorState: UserModel.UserState = author?.userState ?: UserModel.UserState.ACTIVE
    override val isExternalAuthor: Boolean = author?.isExternal == true
}
