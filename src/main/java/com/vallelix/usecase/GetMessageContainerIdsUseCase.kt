/*
 * Derives the container ids of a message from its recipient. A group recipient gives the network
 * and group ids, and a user or network recipient gives its own id. Comments, private messages and
 * any other recipient give an empty array.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import javax.inject.Inject

class GetMessageContainerIdsUseCase @Inject constructor() {
    fun execute(
        message: MessageResponse,
        networkEid: String
    ): Array<String> {
        // A single recipient wins, and otherwise the first entry of the recipient list is used.
        val recipient = message.embedded?.recipient ?: message.embedded?.recipients?.getOrNull(0)
        return if (message.messageType == MessageModel.Type.COMMENT.type
            || message.messageType == MessageModel.Type.PRIVATE.type) {
            emptyArray()
        } else {
            if (recipient?.type == "group") {
                arrayOf(networkEid, recipient.eid)
            } else if (recipient?.type == "user") {
                arrayOf(recipient.eid)
            } else if (recipient?.type == "network") {
                arrayOf(recipient.eid)
            } else {
                emptyArray()
            }
        }
    }
}
