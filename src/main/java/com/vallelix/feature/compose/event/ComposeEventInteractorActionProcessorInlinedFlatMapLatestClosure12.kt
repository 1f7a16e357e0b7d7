/*
 * Suspending function object that forwards each result of the interactor's saveTitle flow for a
 * SaveTitle action into the given collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure12(
    private val interactor: ComposeEventInteractor,
) : suspend (FlowCollector<ComposeEventResult>, ComposeEventActions.SaveTitle) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ComposeEventResult>,
        value: ComposeEventActions.SaveTitle,
    ) {
        // emitAll collects the returned flow to completion, so invoke returns only after its final
        // result is emitted.
        collector.emitAll(
            interactor.saveTitle(
                value,
            ),
        )
    }
}
