/*
 * Function object that turns a finished delete into its navigation result, choosing by the message
 * type of the Delete action it was built with.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.navigation.CloseScreen
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

class MessageActionsInteractorDelegateCoDeleteMessageInlinedFlatMapLatestClosure(
    private val action: MessageDetailAction.Delete
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    /**
     * The incoming value is ignored; only the captured action decides what is emitted.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Deleting a comment keeps the screen open; anything else closes it
        val flow = when {
            action.messageType == MessageModel.Type.COMMENT -> emptyFlow()
            else -> flowOf<MessageDetailResult>(MessageDetailResult.Navigation(CloseScreen))
        }
        // For a COMMENT, emitAll on the empty flow returns at once with nothing emitted; otherwise
        // exactly one Navigation(CloseScreen) result reaches the collector.
        collector.emitAll(flow)
    }
}
