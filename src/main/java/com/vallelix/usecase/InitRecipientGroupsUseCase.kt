/*
 * Turns the callback-based recipient group load into one emitted list, once as an RxJava
 * Observable and once as a coroutine Flow. In both, the list is read from the helper only after
 * the load callback fires, and a load failure reaches the subscriber or collector as an error.
 */
package com.vallelix.usecase

import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.util.tryOnNext
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import javax.inject.Inject

class InitRecipientGroupsUseCase @Inject constructor(private val recipientsHelper: RecipientsHelper) {

    fun execute(networkEid: String, messageType: MessageModel.Type): Observable<List<RecipientGroupResponse>> =
        Observable.create { emitter ->
            recipientsHelper.loadRecipientGroups(networkEid, messageType, {
                val groups = recipientsHelper.getAllGroups(messageType)
                emitter tryOnNext groups
            }) { emitter.tryOnError(it) }
        }

    fun executeCo(networkEid: String, messageType: MessageModel.Type): Flow<List<RecipientGroupResponse>?> =
        callbackFlow {
            recipientsHelper.loadRecipientGroups(networkEid, messageType, {
                trySend(recipientsHelper.getAllGroups(messageType))
                close()
            }) { close(it) }

            // callbackFlow requires this suspension; it keeps the flow open until one of the
            // callbacks above closes the channel.
            awaitClose()
        }
}
