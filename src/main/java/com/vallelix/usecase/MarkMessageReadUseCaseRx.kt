/*
 * Marks a message as read on the server, then in the local repository, in two forms: an RxJava
 * Completable and a coroutine Flow. Both read the stored message once and go on only if it is a
 * ReadableModel not yet read. They pick the news or the message endpoint from the type, and set
 * the local flag once the stream completes without error.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.gojuno.koptional.rxjava3.filterSome
import com.vallelix.api.webservice.MessageService
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.ReadableModel
import com.vallelix.storage.repository.MessageRepository
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.onCompletion

class MarkMessageReadUseCaseRx @Inject constructor(
    private val api: MessageService,
    private val messageRepository: MessageRepository,
) {
    /**
     * firstOrError fails if the observable ends with no present value, and the filter then gives a
     * Maybe that completes empty for a read or non-readable message. doOnComplete still sets the
     * local flag in that empty case, while an API error skips it.
     */
    fun execute(networkEid: String, messageEid: String, messageType: MessageModel.Type): Completable =
        messageRepository.observeByEid(messageEid)
            .filterSome()
            .firstOrError()
            .filter { it is ReadableModel && !it.isRead }
            .flatMapCompletable {
                when (messageType) {
                    MessageModel.Type.NEWS -> api.markNewsItemRead(networkEid, messageEid)
                    else -> api.markMessageRead(networkEid, messageEid)
                }
            }
            .doOnComplete { messageRepository.markMessageRead(messageEid, true) }

    /**
     * take(1) stops after the first present value, so later repository emissions send no second
     * request; onCompletion marks the message locally only when cause is null.
     */
    fun executeCo(
        networkEid: String,
        messageEid: String,
        messageType: MessageModel.Type,
    ): Flow<Unit> = messageRepository.getMessageByEidFlow(messageEid)
        .filterSome()
        .take(1)
        .filter { it is ReadableModel && !it.isRead }
        .map {
            when (messageType) {
                MessageModel.Type.NEWS -> api.markNewsItemReadCo(networkEid, messageEid)
                else -> api.markMessageReadCo(networkEid, messageEid)
            }
        }.onCompletion { cause -> if (cause == null) messageRepository.markMessageRead(messageEid, true) }
        .toTypedFlow()
}
