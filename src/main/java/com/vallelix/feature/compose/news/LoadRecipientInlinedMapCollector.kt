/*
 * Saves each received recipient group under the action's newsEid, then reports
 * RecipientLoadedByEid downstream.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.flow.FlowCollector

// Collector used by ComposeNewsInteractorLoadRecipientInlinedMapClosure
class LoadRecipientInlinedMapCollector(
    private val collector: FlowCollector<ComposeNewsResult>,
    private val interactor: ComposeNewsInteractor,
    private val action: ComposeNewsAction.LoadRecipient
) : FlowCollector<RecipientGroupModel> {
    override suspend fun emit(value: RecipientGroupModel) {
        // Each group is saved alone in a one-element list, so two upstream groups mean two
        // separate saves for the same newsEid.
        interactor.composeNewsRepository.saveRecipients(
            newsEid = action.newsEid,
            recipients = listOf(value.toRecipientModel())
        )
        // Emitted only after saveRecipients returns; if the save throws, no result is emitted.
        collector.emit(ComposeNewsResult.RecipientLoadedByEid)
    }
}
