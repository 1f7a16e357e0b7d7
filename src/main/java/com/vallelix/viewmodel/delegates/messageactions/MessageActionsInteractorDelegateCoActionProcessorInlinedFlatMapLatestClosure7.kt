/*
 * Function object for a flatMapLatest-style step: it casts the incoming action to DownloadFile,
 * asks the delegate for a flow and relays that flow.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure7(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, action: Any?) {
        // Any other action type fails the cast; emitAll returns only once the delegate's flow
        // completes.
        collector.emitAll(delegate.downloadFile(action as MessageDetailAction.DownloadFile))
    }
}
