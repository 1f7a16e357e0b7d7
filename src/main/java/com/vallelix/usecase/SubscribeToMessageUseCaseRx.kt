/*
 * Subscribes or unsubscribes the user to a message, either as a Completable driven by enqueued
 * Retrofit callbacks or as a Flow that calls the suspending service. Both paths change the stored
 * isSubscribed flag before the request. When the request fails, they set it back to the opposite
 * value, so the stored message shows the requested state right away.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.VallelixService
import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SubscribeToMessageUseCaseRx @Inject constructor(
    private val vallelixService: VallelixService,
    private val vallelixServiceCo: VallelixServiceCo,
    private val dbHandler: IDBHandler,
) {
    fun execute(networkEid: String, messageEid: String, isSubscribe: Boolean): Completable =
        Completable.create { emitter ->
            val messageResponse = dbHandler.getMessage(messageEid)
            // The local change is made before the call is enqueued, and the callbacks revert it on
            // this same object.
            updateMessage(messageResponse, isSubscribe)

            val callback = object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    // A response outside the successful range is treated as a failure and reported
                    // as an HttpException wrapping it.
                    if (response.isSuccessful) {
                        emitter.onComplete()
                    } else {
                        updateMessage(messageResponse, !isSubscribe)
                        emitter.onError(HttpException(response))
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    updateMessage(messageResponse, !isSubscribe)
                    emitter.onError(t)
                }
            }

            if (isSubscribe) {
                vallelixService.subscribeToMessage(networkEid, messageEid).enqueue(callback)
            } else {
                vallelixService.unsubscribeFromMessage(networkEid, messageEid).enqueue(callback)
            }
        }

    fun executeCo(
        networkEid: String,
        messageEid: String,
        isSubscribe: Boolean,
    ): Flow<Unit> = flow {
        val messageResponse = dbHandler.getMessage(messageEid)
        try {
            // Because this update is inside the try, a failure in the local update also triggers
            // the revert.
            updateMessage(messageResponse, isSubscribe)

            if (isSubscribe) {
                vallelixServiceCo.subscribeToMessage(networkEid, messageEid)
            } else {
                vallelixServiceCo.unsubscribeFromMessage(networkEid, messageEid)
            }
        } catch (e: Throwable) {
            // revert when an error occurs
            updateMessage(messageResponse, !isSubscribe)
            throw e
        }
    }

    private fun updateMessage(
        messageResponse: MessageResponse?,
        subscribe: Boolean,
    ) {
        messageResponse?.endUserMetadata?.let {
            // Writes only when the flag changes. Example: subscribing with stored false sets true
            // and saves; if the request then fails, the revert compares the stored true against
            // false and saves false again.
            if (subscribe != it.isSubscribed) {
                messageResponse.endUserMetadata.isSubscribed = subscribe
                dbHandler.addMessage(messageResponse)
            }
        }
    }
}
