/*
 * Fetches one message from the network and stores it through the database handler, in an RxJava
 * form and a suspending form. Both forms pick the source by message type: polls go to the poll
 * service, and every other type goes to the message service with an embed chosen from the type.
 * The fetched result is passed to addMessage, so the local copy is written only after the fetch
 * succeeds.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.MessageService
import com.vallelix.api.webservice.PollService
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider
import com.vallelix.storage.repository.message.MessageRepository
import io.reactivex.rxjava3.core.Completable

class LoadMessageUseCase @Inject constructor(
    private val dbHandler: IDBHandler,
    private val pollService: PollService,
    private val messageEmbedProvider: MessageDetailEmbedProvider,
    private val messageService: MessageService
) {
    fun execute(networkEid: String, messageEid: String, messageType: MessageModel.Type): Completable {
        val invoke = when (messageType) {
            MessageModel.Type.POLL -> pollService.getPoll(networkEid, messageEid)
            else -> {
                // EVENT and NEWS get their own embed flags, and any other non-poll type asks for
                // FULL_MESSAGE.
                val embedFlag = when (messageType) {
                    MessageModel.Type.EVENT -> MessageRepository.MessageEmbedFlag.EVENT
                    MessageModel.Type.NEWS -> MessageRepository.MessageEmbedFlag.NEWS
                    else -> MessageRepository.MessageEmbedFlag.FULL_MESSAGE
                }
                messageService.getMessage(networkEid, messageEid, messageEmbedProvider.getEmbed(0, embedFlag))
            }
        }
        // fromCallable defers the database write until the fetch emits. An exception from
        // addMessage becomes the Completable's error instead of being thrown to the caller.
        return invoke.flatMapCompletable { message -> Completable.fromCallable { dbHandler.addMessage(message) } }
    }

    suspend fun executeCo(networkEid: String, messageEid: String, messageType: MessageModel.Type) {
        val invoke = when (messageType) {
            MessageModel.Type.POLL -> pollService.getPollCo(networkEid, messageEid)
            else -> {
                val embedFlag = when (messageType) {
                    MessageModel.Type.EVENT -> MessageRepository.MessageEmbedFlag.EVENT
                    MessageModel.Type.NEWS -> MessageRepository.MessageEmbedFlag.NEWS
                    else -> MessageRepository.MessageEmbedFlag.FULL_MESSAGE
                }
                messageService.getMessageCo(networkEid, messageEid, messageEmbedProvider.getEmbed(0, embedFlag))
            }
        }
        // This runs only if the fetch above returned. A failing call throws out of executeCo
        // before anything is stored.
        dbHandler.addMessage(invoke)
    }
}
