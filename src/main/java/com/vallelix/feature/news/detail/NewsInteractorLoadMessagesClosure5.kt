/*
 * Reports a failure as two results in a fixed order: first LoadingFailed, then a
 * MessageDetailResult.Error wrapping the received Throwable, both on one collector.
 */
package com.vallelix.feature.news.detail

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector

internal class NewsInteractorLoadMessagesClosure5 : suspend (FlowCollector<Result>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result>, error: Throwable) {
        collector.emit(NewsItemResult.LoadingFailed)
        collector.emit(MessageDetailResult.Error(error))
    }
}
