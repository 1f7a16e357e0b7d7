/*
 * Acts as a suspend lambda that relays the interactor's main menu flow for a Subscribe action into
 * the given collector.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the main menu flow for each Subscribe action
class MoreMenuInteractorProcessActionInlinedFlatMapLatestClosure4(
    private val interactor: MoreMenuInteractor
) : suspend (FlowCollector<Any?>, MoreMenuAction.Subscribe) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, subscribe: MoreMenuAction.Subscribe) {
        // The action is handed on to getMainMenuFlow, and emitAll returns once that flow
        // completes.
        collector.emitAll(interactor.getMainMenuFlow(subscribe))
    }
}
