/*
 * Reports a failure while subscribing to updates by emitting loading-failed, then an error result
 * wrapping the throwable, in that order.
 */
package com.vallelix.viewmodel.update

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Result>.handleSubscribeToUpdateError(e: Throwable) {
    emit(UpdateResult.LoadingFailed)
    emit(MessageDetailResult.Error(e))
}
