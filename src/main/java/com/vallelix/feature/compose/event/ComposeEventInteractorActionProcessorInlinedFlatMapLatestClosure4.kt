/*
 * Routes a LoadDefaultRecipient action to the interactor's loadDefaultRecipient and forwards each
 * emitted value to the collector; errors from that flow reach the caller.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure4(
private val interactor: ComposeEventInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, loadDefaultRecipient: ComposeEventActions.LoadDefaultRecipient) = collector.emitAll(interactor.loadDefaultRecipient(loadDefaultRecipient))
}
