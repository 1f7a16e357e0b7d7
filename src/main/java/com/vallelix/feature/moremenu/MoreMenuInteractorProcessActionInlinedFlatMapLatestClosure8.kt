/*
 * Acts as a suspend lambda that relays the flow from updateBadgeFromNetwork for a RefreshMenu
 * action into the given collector.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the badge update flow for each RefreshMenu action
class MoreMenuInteractorProcessActionInlinedFlatMapLatestClosure8(
    private val interactor: MoreMenuInteractor
) : suspend (FlowCollector<Any?>, MoreMenuAction.RefreshMenu) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, menu: MoreMenuAction.RefreshMenu) {
        // Unlike the refresh relay, this result is emitted as returned, with no toTypedFlow
        // conversion.
        collector.emitAll(interactor.updateBadgeFromNetwork(menu))
    }
}
