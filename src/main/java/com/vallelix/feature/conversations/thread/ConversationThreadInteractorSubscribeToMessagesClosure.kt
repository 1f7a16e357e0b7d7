package com.vallelix.feature.conversations.thread

import com.vallelix.module.data.model.domain.ConversationMessageModel
import com.vallelix.module.data.model.domain.UserModel

internal class ConversationThreadInteractorSubscribeToMessagesClosure :
    suspend (UserModel, List<ConversationMessageModel>) -> ConversationThreadResult.LoadSuccessful {

    /**
     * Pairs the user with the current message list into one LoadSuccessful
     * result.
     */
    override suspend fun invoke(
        user: UserModel, messages: List<ConversationMessageModel>
    ): ConversationThreadResult.LoadSuccessful = ConversationThreadResult.LoadSuccessful(user, messages)
}
