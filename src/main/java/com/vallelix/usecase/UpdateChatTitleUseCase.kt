/*
 * Renames a chat. It waits for the cached chat, calls the chat service and then stores the new
 * title locally. If any step of the change throws, it writes the cached title back into the
 * repository and rethrows. The cached title is the one read before the request. All upstream work
 * runs on the injected IO dispatcher.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.ChatService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.request.UpdateChatTitleRequest
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.storage.repository.ChatRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

class UpdateChatTitleUseCase @Inject constructor(
    private val chatApi: ChatService,
    private val chatRepository: ChatRepository,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) {
    fun execute(networkEid: String, chatEid: String, title: String): Flow<Unit> {
        return chatRepository.getChatByEidFlow(chatEid)
            .filterSome()
            .take(1)
            .transformLatest { cachedChat ->
                emitAll(
                    flow {
                        emit(executeTitleChange(networkEid, chatEid, title))
                    }.catch { exception ->
                        val chatTitle = (cachedChat.details as ConversationModel.ConversationDetail.Group).title
                        chatRepository.updateTitle(chatEid, chatTitle)
                        throw exception
                    },
                )
            }.flowOn(dispatcher)
    }

    private suspend fun executeTitleChange(
        networkEid: String,
        chatEid: String,
        title: String,
    ) {
        // The server is updated first, so when this call throws, the local title write below never
        // happens.
        chatApi.updateTitle(networkEid, chatEid, UpdateChatTitleRequest(chatEid, title))
        chatRepository.updateTitle(chatEid, title)
    }
}
