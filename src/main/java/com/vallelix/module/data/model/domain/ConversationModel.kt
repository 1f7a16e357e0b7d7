/*
 * Immutable summary of a conversation holding timing, unread count, participants, the latest
 * message if any, and a detail that is either one-to-one or group.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

data class ConversationModel(
    val eid: String,
    val started: ZonedDateTime,
    val lastUpdated: ZonedDateTime,
    val numUnreadMessages: Int,
    val details: ConversationDetail,
    val isNewLocalConversation: Boolean = false,
    val participants: List<UserModel>,
    val lastMessage: ConversationMessageModel?
) {
    /**
     * Sealed with exactly two subtypes, so a when expression over Single and Group needs no else
     * branch.
     */
    sealed class ConversationDetail {
        data class Single(val otherUserEid: String, val otherUserDisplayName: String?, val otherUserStateModel: UserModel.UserState) : ConversationDetail()
        data class Group(val title: String?, val iconThumbnailUrl: String?, val numParticipants: Int) : ConversationDetail()
    }
}
