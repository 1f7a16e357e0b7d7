package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler
import retrofit2.HttpException

class DeleteMessageUseCaseRx @Inject constructor(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler,
) {
    suspend fun execute(networkEid: String, messageEid: String, messageType: MessageModel.Type) {
        val response = messageService.deleteMessageCo(networkEid, messageEid)
        // A failed response throws HttpException before the local copy is touched, so the message
        // is removed locally only after the server confirms.
        if (!response.isSuccessful) throw HttpException(response)
        dbHandler.removeMessage(messageEid)
    }

    /**
     * Same as execute.
     */
    suspend fun executeCo(networkEid: String, messageEid: String, messageType: MessageModel.Type) =
        execute(networkEid, messageEid, messageType)
}
