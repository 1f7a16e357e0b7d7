/*
 * Suspending function object that forwards each result of the interactor's loadUser flow for a
 * LoadUser action into the given collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure17(
    private val interactor: ComposeEventInteractor,
) : suspend (FlowCollector<ComposeEventResult>, ComposeEventActions.LoadUser) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ComposeEventResult>,
        value: ComposeEventActions.LoadUser,
    ) {
        // emitAll collects the returned flow to completion, so invoke returns only after its final
        // result is emitted.
        collector.emitAll(
            interactor.loadUser(
                value,
            ),
        )
    }
}
