/*
 * Takes a collector and an untyped value, casts the value to LoadDefaultRecipient and relays every
 * item of the interactor's default recipient groups flow to the collector.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Maps a load-default-recipient action to the default recipient groups flow. */
class NewsListInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: NewsListInteractor
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // A null or differently typed value throws here before anything is emitted.
        val action = value as NewsListAction.LoadDefaultRecipient
        collector.emitAll(interactor.loadDefaultRecipientGroups(action))
    }
}
