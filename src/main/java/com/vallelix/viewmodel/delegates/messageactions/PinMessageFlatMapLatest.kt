/*
 * Reads the message named by the pin action from the repository and logs a "Pinned item" analytics
 * event for it as it passes through. The Unit argument is not used.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.HasPinModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.kvi.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import com.vallelix.extensions.filterSome

private class PinMessageFlatMapLatest(private val delegate: MessageActionsInteractorDelegateCo, private val action: MessageDetailAction.PinMessage) {

    suspend operator fun invoke(it: Unit): Flow<MessageModel?> {
        // take(1) stops observing after the repository's first emission, so later changes to the
        // message are neither logged nor passed downstream.
        return delegate.messageRepository.observeByEidCo(action.messageEid)
            .take(1)
            .filterSome()
            .onEach {
                // Models without recipients log 0, and a model that has no pin or a null
                // pinnedUntil logs an empty duration string.
                delegate.analyticsWrapper.logEvent(
                    Event.SimpleEvent(
                        "Pinned item",
                        mapOf(
                            "Item type" to it.type.toString(),
                            "Amount of pinned recipients" to ((it as? HasRecipientsModel)?.numRecipients
                                ?: 0).toString(),
                            "Pin duration" to ((it as? HasPinModel)?.pinnedUntil?.toString() ?: ""),
                        ),
                    ),
                )
            }
    }
}
