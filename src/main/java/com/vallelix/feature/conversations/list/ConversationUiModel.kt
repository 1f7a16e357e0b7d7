/*
 * Immutable display state for one conversation-list row: preformatted title, time and message
 * text, read and do-not-disturb flags, and optional avatar, status and other-user details.
 */
package com.vallelix.feature.conversations.list

data class ConversationUiModel(
    val eid: String,
    val isNewLocalConversation: Boolean,
    val isOneOnOne: Boolean,
    val otherUserEid: String?,
    val otherUserDisplayName: String?,
    val isOtherUserDeleted: Boolean,
    val avatarUrl: String?,
    val title: String,
    val lastActiveTime: String,
    val lastSenderName: String?,
    val lastMessage: String?,
    val lastUpdated: String,
    val isRead: Boolean,
    val statusText: String?,
    val statusColor: Int?,
    val isDndEnabled: Boolean
)
