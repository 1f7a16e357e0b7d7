/*
 * Emits LoadingFinished to the collector on every call, whether the error argument is null or
 * holds a Throwable.
 */
package com.vallelix.feature.news.detail

import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector

internal class NewsInteractorLoadMessagesClosure4 : suspend (FlowCollector<Result>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result>, error: Throwable?) {
        collector.emit(NewsItemResult.LoadingFinished)
    }
}
