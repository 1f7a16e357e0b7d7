/*
 * Acts as a suspend lambda that, for an OpenProfileScreen action, relays every value of the
 * interactor's openProfile flow to the collector.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the open profile flow for each OpenProfileScreen action
class MoreMenuInteractorProcessActionInlinedFlatMapLatestClosure6(
    private val interactor: MoreMenuInteractor
) : suspend (FlowCollector<Any?>, MoreMenuAction.OpenProfileScreen) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, screen: MoreMenuAction.OpenProfileScreen) {
        // openProfile takes no arguments, so the action's contents never change which flow is
        // relayed.
        collector.emitAll(interactor.openProfile())
    }
}
