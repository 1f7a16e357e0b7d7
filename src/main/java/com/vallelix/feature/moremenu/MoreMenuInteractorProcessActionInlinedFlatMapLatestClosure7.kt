/*
 * Acts as a suspend lambda that relays the interactor's refresh result for a RefreshMenu action,
 * converted with toTypedFlow, into the given collector.
 */
package com.vallelix.feature.moremenu

import com.vallelix.extensions.toTypedFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the typed menu refresh flow for each RefreshMenu action
class MoreMenuInteractorProcessActionInlinedFlatMapLatestClosure7(
    private val interactor: MoreMenuInteractor
) : suspend (FlowCollector<Any?>, MoreMenuAction.RefreshMenu) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, menu: MoreMenuAction.RefreshMenu) {
        // toTypedFlow is applied to refreshMenu's result before emitAll, which suspends until the
        // converted flow completes.
        collector.emitAll(interactor.refreshMenu(menu).toTypedFlow())
    }
}
