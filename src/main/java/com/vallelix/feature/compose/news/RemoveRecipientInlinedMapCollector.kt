/*
 * For each remove action received, saves an empty recipient list under that action's own newsEid,
 * then emits RecipientRemoved to the downstream collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

// Collector used by ComposeNewsInteractorRemoveRecipientInlinedMapClosure
class RemoveRecipientInlinedMapCollector(
    private val collector: FlowCollector<ComposeNewsResult.RecipientRemoved>,
    private val interactor: ComposeNewsInteractor
) : FlowCollector<ComposeNewsAction.RemoveRecipient> {
    override suspend fun emit(value: ComposeNewsAction.RemoveRecipient) {
        interactor.composeNewsRepository.saveRecipients(
            newsEid = value.newsEid,
            recipients = emptyList()
        )

        // Reached only after the save completes, so a failing save means nothing is emitted.
        collector.emit(ComposeNewsResult.RecipientRemoved)
    }
}
