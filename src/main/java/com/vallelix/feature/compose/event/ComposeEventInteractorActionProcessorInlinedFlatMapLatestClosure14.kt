/*
 * Suspending function object that forwards each result of the interactor's saveBody flow for a
 * SaveBody action into the given collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure14(
    private val interactor: ComposeEventInteractor,
) : suspend (FlowCollector<ComposeEventResult>, ComposeEventActions.SaveBody) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ComposeEventResult>,
        value: ComposeEventActions.SaveBody,
    ) {
        // emitAll collects the returned flow to completion, so invoke returns only after its final
        // result is emitted.
        collector.emitAll(
            interactor.saveBody(
                value,
            ),
        )
    }
}
