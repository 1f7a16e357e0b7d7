/*
 * Forwards to the collector each value the interactor's loadRecipient flow emits for a
 * LoadRecipient action; invoke suspends until that flow finishes.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure5(
private val interactor: ComposeEventInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, loadRecipient: ComposeEventActions.LoadRecipient) = collector.emitAll(interactor.loadRecipient(loadRecipient))
}
