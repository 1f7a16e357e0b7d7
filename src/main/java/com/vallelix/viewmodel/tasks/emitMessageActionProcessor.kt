/*
 * Passes a whole stream of message actions, not a single action, to the interactor's
 * message-actions delegate and re-emits its results as generic Result values until that stream
 * finishes.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Result>.emitMessageActionProcessor(interactor: TaskDetailInteractor, action: Flow<MessageDetailAction>) {
    emitAll(interactor.messageActionsInteractorDelegate.actionProcessor(action))
}
