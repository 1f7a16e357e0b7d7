/*
 * Locks or unlocks a message inside a cold Flow that emits no value and does its work only when
 * collected. Polls are handed to LockPollUseCaseRx, and every other message type goes to the
 * server first.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

class LockMessageUseCaseRx @Inject constructor(
    private val vallelixServiceCo: VallelixServiceCo,
    private val lockPollUseCaseRx: LockPollUseCaseRx,
    private val dbHandler: IDBHandler,
) {
    fun executeCo(
        networkEid: String,
        messageEid: String,
        messageType: MessageModel.Type,
        shouldLock: Boolean,
    ): Flow<Unit> = flow {
        if (messageType == MessageModel.Type.POLL) {
            lockPollUseCaseRx.executeCo(networkEid, messageEid, shouldLock)
        } else {
            val response = vallelixServiceCo.lockMessage(networkEid, messageEid, shouldLock)
            // A failed response ends the flow with an HttpException before the cached message is
            // touched.
            if (!response.isSuccessful) throw HttpException(response)
            dbHandler.getMessage(messageEid)?.let {
                it.isLocked = shouldLock
                dbHandler.addMessage(it)
            }
        }
    }
}
