/*
 * A cold Flow wrapper: each collect subscribes to the upstream recipient-group flow and hands
 * every group to a LoadRecipientInlinedMapCollector, which forwards results downstream.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the recipient groups loaded in 'ComposeNewsInteractor.loadRecipient'
class ComposeNewsInteractorLoadRecipientInlinedMapClosure(
    private val upstream: Flow<RecipientGroupModel>,
    private val interactor: ComposeNewsInteractor,
    private val action: ComposeNewsAction.LoadRecipient
) : Flow<ComposeNewsResult> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsResult>) {
        // Nothing runs until collect is called, and each call builds a fresh collector.
        upstream.collect(LoadRecipientInlinedMapCollector(collector, interactor, action))
    }
}
