/*
 * Turns a received Throwable into two results on the same collector: LoadingFailed comes first,
 * followed by MessageDetailResult.Error carrying that Throwable.
 */
package com.vallelix.feature.news.detail

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector

internal class NewsInteractorSubscribeToDataClosure2 : suspend (FlowCollector<Result>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result>, error: Throwable) {
        collector.emit(NewsItemResult.LoadingFailed)
        collector.emit(MessageDetailResult.Error(error))
    }
}
