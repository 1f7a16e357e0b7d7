/*
 * Presents a message whose author is an embedded application. The author id, icon and name come
 * from that app, and the other message members are delegated to LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.ApplicationResponse
import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasAppAuthorModel(message: MessageResponse)
    : HasAuthorModel,
    MessageModel by LegacyMessageModel(message) {

    override val authorPronouns: PronounsModel? = null

    val app: ApplicationResponse? = message.embedded?.app

    override val authorEid: String? = app?.eid

    /**
     * When the app or its icon is missing, the avatar is an empty string, not null.
     */
    override val authorAvatar: String = app?.iconThumbnailUrl.orEmpty()

    override val authorName: UserModel.Name =
        UserModel.Name(
            fullName = app?.localName.orEmpty(),
            firstName = null,
            familyName = null
        )
}
