/*
 * Passes the SubscribeToEvent action to the interactor's subscribeToEvent and re-emits each value
 * of the returned flow into the collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure2(
private val interactor: ComposeEventInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, subscribeToEvent: ComposeEventActions.SubscribeToEvent) = collector.emitAll(interactor.subscribeToEvent(subscribeToEvent))
}
