/*
 * Reads the message with the action's messageEid from the delegate's repository flow. It runs
 * MessageActionsInteractorDelegatePinMessageClosure1x1 on it through onEach and forwards it to the
 * collector, ignoring the Unit argument.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.extensions.filterSome
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

class MessageActionsInteractorDelegatePinMessageInlinedFlatMapLatestClosure(
    private val delegate: MessageActionsInteractorDelegate,
    private val action: MessageDetailAction.PinMessage
) : suspend (FlowCollector<Any>, Unit) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any>, unit: Unit) {
        // take(1) comes before filterSome, so only the first value is considered. If filterSome
        // drops it, nothing is emitted, even if later values would pass.
        collector.emitAll(
            delegate.messageRepository.getMessageByEidFlow(action.messageEid)
                .take(1)
                .filterSome()
                .onEach(MessageActionsInteractorDelegatePinMessageClosure1x1(delegate))
        )
    }
}
