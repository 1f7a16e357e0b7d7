/*
 * A map stage over a NavigateTo flow. Collecting it hands every navigation target to the URL-click
 * map collector, which turns each one into exactly one MessageDetailResult.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.ui.navigation.NavigateTo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoHandleUrlClickInlinedMapClosure(
    private val upstream: Flow<NavigateTo>,
    private val interactor: MessageActionsInteractorDelegateCo,
) : Flow<MessageDetailResult> {
    override suspend fun collect(collector: FlowCollector<MessageDetailResult>) {
        upstream.collect(
            MessageActionsInteractorDelegateCoHandleUrlClickMapCollector(
                collector,
                interactor,
            ),
        )
    }
}
