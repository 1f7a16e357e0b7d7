/*
 * Each collect subscribes to the upstream flow of remove actions and passes every action to
 * RemoveRecipientInlinedMapCollector, which emits RecipientRemoved downstream.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps remove actions in 'ComposeNewsInteractor.removeRecipient'
class ComposeNewsInteractorRemoveRecipientInlinedMapClosure(
    private val upstream: Flow<ComposeNewsAction.RemoveRecipient>,
    private val interactor: ComposeNewsInteractor
) : Flow<ComposeNewsResult.RecipientRemoved> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsResult.RecipientRemoved>) {
        // A new collector is made on each call, so separate collections share no state.
        upstream.collect(RemoveRecipientInlinedMapCollector(collector, interactor))
    }
}
