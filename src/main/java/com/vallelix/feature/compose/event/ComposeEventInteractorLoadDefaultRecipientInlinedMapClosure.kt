/*
 * Wraps a flow of pairs whose first element may be a default recipient group; collecting hands
 * each pair to LoadDefaultRecipientCollector, which stores the group on the action's event and
 * emits Unit or null.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.RecipientGroupModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorLoadDefaultRecipientInlinedMapClosure(
    private val flow: Flow<Pair<RecipientGroupModel?, *>>,
    private val interactor: ComposeEventInteractor,
    private val recipient: ComposeEventActions.LoadDefaultRecipient
) : Flow<Unit?> {
    override suspend fun collect(collector: FlowCollector<Unit?>) =
        flow.collect(LoadDefaultRecipientCollector(collector, interactor, recipient))
}
