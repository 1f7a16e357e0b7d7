/*
 * Reports a load failure downstream by emitting a loading-failed result, then an error result
 * carrying the throwable.
 */
package com.vallelix.viewmodel.update

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Result>.handleLoadDataError(e: Throwable) {
    emit(UpdateResult.LoadingFailed)
    emit(MessageDetailResult.Error(e))
}
