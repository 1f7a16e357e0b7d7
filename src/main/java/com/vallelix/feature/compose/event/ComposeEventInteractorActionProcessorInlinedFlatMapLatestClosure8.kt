/*
 * Collects the interactor's editEvent flow for an EditEvent action and emits each of its values,
 * unchanged, into the collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure8(
private val interactor: ComposeEventInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, editEvent: ComposeEventActions.EditEvent) = collector.emitAll(interactor.editEvent(editEvent))
}
