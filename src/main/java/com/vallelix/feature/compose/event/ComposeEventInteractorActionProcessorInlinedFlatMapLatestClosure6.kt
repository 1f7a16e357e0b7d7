/*
 * Hands a RemoveRecipient action to the interactor's removeRecipient and relays every value of the
 * resulting flow, in order, to the collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure6(
private val interactor: ComposeEventInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, removeRecipient: ComposeEventActions.RemoveRecipient) = collector.emitAll(interactor.removeRecipient(removeRecipient))
}
