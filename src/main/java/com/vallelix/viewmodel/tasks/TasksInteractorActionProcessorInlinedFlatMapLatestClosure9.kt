package com.vallelix.viewmodel.tasks

import com.vallelix.viewmodel.rx.Result
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Collector body for a flatMapLatest over actions; each new action cancels the previous emitAll,
 * so only the newest subscription to the delegate's processor stays active.
 */
class TasksInteractorActionProcessorInlinedFlatMapLatestClosure9(
    private val interactor: TasksInteractor,
    private val actionFlow: Flow<MessageDetailAction>
) : suspend (FlowCollector<Result>, MessageDetailAction) -> Unit {
    // The latest action is not used; the whole action flow is handed to the delegate.
    override suspend operator fun invoke(collector: FlowCollector<Result>, action: MessageDetailAction) {
        collector.emitAll(interactor.messageActionsInteractorDelegate.actionProcessor(actionFlow))
    }
}
