/*
 * Fetches one page of a message's recipients from the API on the IO dispatcher, stores it, and
 * emits whether another page may follow. Offset 0 goes to setMessageRecipients and any later
 * offset to addMessageRecipients, so pages should be requested in order from zero.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.RecipientsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GetMessageRecipientsUseCase @Inject constructor(
    private val api: VallelixServiceCo,
    private val recipientsRepository: RecipientsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    fun execute(
        networkEid: String,
        messageEid: String,
        offset: Int = 0,
        limit: Int = 20
    ): Flow<Boolean> = flow {
        // A missing embedded block or recipients list becomes an empty list.
        val recipients = api
            .getMessageRecipients(networkEid, messageEid, limit, offset)
            .embedded
            ?.recipients
            .orEmpty()
            .map { it.toModel() }

        if (offset == 0) {
            recipientsRepository.setMessageRecipients(messageEid, recipients)
        } else {
            recipientsRepository.addMessageRecipients(messageEid, recipients)
        }

        // With limit 20, a page of 20 emits true and a page of 7 emits false.
        emit(recipients.size == limit)
    }.flowOn(ioDispatcher)
}
