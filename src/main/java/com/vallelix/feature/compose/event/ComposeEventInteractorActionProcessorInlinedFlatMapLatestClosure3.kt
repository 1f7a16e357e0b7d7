/*
 * Re-emits into the collector each value from the interactor's loadEvent flow for an InitEvent,
 * returning when that flow completes.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure3(
private val interactor: ComposeEventInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, initEvent: ComposeEventActions.InitEvent) = collector.emitAll(interactor.loadEvent(initEvent))
}
