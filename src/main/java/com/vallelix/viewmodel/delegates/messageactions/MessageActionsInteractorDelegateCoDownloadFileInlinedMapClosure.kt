/*
 * A map stage over a flow of MessageDetailAction. Collecting it collects the upstream through the
 * download map collector, which turns each action into a result and emits it downstream.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoDownloadFileInlinedMapClosure(
    private val upstream: Flow<MessageDetailAction>,
    private val interactor: MessageActionsInteractorDelegateCo,
) : Flow<MessageDetailResult> {
    override suspend fun collect(collector: FlowCollector<MessageDetailResult>) {
        // The flow is cold: nothing upstream runs until collect is called, and each call starts a
        // new upstream collection.
        upstream.collect(
            MessageActionsInteractorDelegateCoDownloadFileMapCollector(
                collector,
                interactor,
            ),
        )
    }
}
