/*
 * A suspend block over a recipient-group collector that never emits; on the first load it suspends
 * for 100 milliseconds, and otherwise it returns at once.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Waits briefly before the first recipient load
internal class ComposeNewsInteractorLoadRecipientClosure(
    private val action: ComposeNewsAction.LoadRecipient
) : suspend (FlowCollector<RecipientGroupModel>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<RecipientGroupModel>) {
        if (action.isFirstLoad) {
            delay(100L)
        }
    }
}
