/*
 * Packs the active user, the conversation list and a string-keyed status map into one
 * LoadSuccessful result, passing each argument through unchanged.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status

internal fun combineLoadSuccessful(
    userModel: UserModel,
    chatModels: List<ConversationModel>,
    statuses: Map<String, Pair<Status, Boolean>>
) = ConversationsListResult.LoadSuccessful(
    userModel,
    chatModels,
    statuses
)
