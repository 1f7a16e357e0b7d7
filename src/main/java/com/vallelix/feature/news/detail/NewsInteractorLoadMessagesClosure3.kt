/*
 * Emits one LoadingStarted result to the collector it is invoked with, and nothing else.
 */
package com.vallelix.feature.news.detail

import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector

internal class NewsInteractorLoadMessagesClosure3 : suspend (FlowCollector<Result>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result>) {
        collector.emit(NewsItemResult.LoadingStarted)
    }
}
