/*
 * Maps each pair of a default recipient group and a feature-disabled flag to a
 * DefaultRecipientLoaded result. Before emitting, it saves the group as the news item's only
 * recipient when there is one.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorLoadDefaultRecipientInlinedMapClosure(
    private val flow: Flow<Pair<RecipientGroupModel?, Boolean>>,
    private val interactor: ComposeNewsInteractor,
    private val action: ComposeNewsAction.LoadDefaultRecipient,
) : Flow<ComposeNewsResult.DefaultRecipientLoaded> {

    override suspend fun collect(collector: FlowCollector<ComposeNewsResult.DefaultRecipientLoaded>) {
        // The save finishes before the emit, so collectors see the result only after the
        // repository call returns. A null group skips the save but still emits.
        flow.collect { (defaultRecipient, isRecipientsFeatureDisabled) ->
            if (defaultRecipient != null) {
                // If toRecipientModel yields null, nothing is saved and the flag is still emitted.
                defaultRecipient.toRecipientModel()?.let {
                    // Saves a one-element list under the action's newsEid.
                    interactor.composeNewsRepository.saveRecipients(action.newsEid, listOf(it))
                }
            }
            // The flag comes straight from the pair's second element: for example, the pair (null,
            // true) emits DefaultRecipientLoaded(true).
            collector.emit(ComposeNewsResult.DefaultRecipientLoaded(isRecipientsFeatureDisabled))
        }
    }
}
