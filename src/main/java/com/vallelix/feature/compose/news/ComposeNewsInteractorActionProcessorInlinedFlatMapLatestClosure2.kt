/*
 * Hands an InitRecipient action to the interactor's initRecipientGroups and passes each result it
 * produces, in order, to the collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: ComposeNewsInteractor,
) : suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.InitRecipient) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.InitRecipient,
    ) {
        // Returns only after the interactor's flow has finished emitting.
        collector.emitAll(interactor.initRecipientGroups(action))
    }
}
