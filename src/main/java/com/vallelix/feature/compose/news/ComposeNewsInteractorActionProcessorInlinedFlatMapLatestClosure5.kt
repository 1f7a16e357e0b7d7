/*
 * Hands a PublishDateSelected action to the interactor's savePublishDate and forwards each result
 * of the returned flow, in order, to the collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure5(
    private val interactor: ComposeNewsInteractor,
) : suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.PublishDateSelected) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.PublishDateSelected,
    ) {
        // The collector gets only what that flow emits, and the call returns when it completes.
        collector.emitAll(interactor.savePublishDate(action))
    }
}
