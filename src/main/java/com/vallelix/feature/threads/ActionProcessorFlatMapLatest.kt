/*
 * Forwards every result that the message-actions delegate's action processor builds from the
 * stored action flow into the given collector, suspending until that processor flow completes.
 */
package com.vallelix.feature.threads

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.vallelix.viewmodel.rx.Result

internal class ActionProcessorFlatMapLatest(
    private val interactor: ThreadInteractor,
    private val actionInlined: Flow<MessageDetailAction>
) {
    suspend operator fun invoke(
        collector: FlowCollector<Result?>,
        action: MessageDetailAction
    ) {
        val flow = interactor.messageActionsInteractorDelegate.actionProcessor(actionInlined)
        collector.emitAll(flow)
    }
}
