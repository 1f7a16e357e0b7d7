package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Maps a subscribe-to-data action to the data flow for its status. */
class NewsListInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: NewsListInteractor
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The cast throws ClassCastException for any value that is not SubscribeToData, so only
        // those actions may be passed in.
        val action = value as NewsListAction.SubscribeToData
        collector.emitAll(interactor.subscribeToData(action.status))
    }
}
