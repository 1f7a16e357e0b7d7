/*
 * Relays into the collector every value of the interactor's createEvent flow for a CreateEvent
 * action, completing only after that flow completes.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure7(
private val interactor: ComposeEventInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, createEvent: ComposeEventActions.CreateEvent) = collector.emitAll(interactor.createEvent(createEvent))
}
