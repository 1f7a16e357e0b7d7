/*
 * Handles a SaveHeaderBackground action by forwarding every result of the interactor's
 * saveHeaderImage flow into the caller's collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure7(
    private val interactor: ComposeNewsInteractor,
) : suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.SaveHeaderBackground) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.SaveHeaderBackground,
    ) {
        // emitAll suspends until the save flow completes, so this call returns only after its last
        // result has been emitted.
        collector.emitAll(interactor.saveHeaderImage(action))
    }
}
