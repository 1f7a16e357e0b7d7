package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.HasPinModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.kvi.Event

/**
 * Logs the pinned message once it is read: its type, its number of recipients ("0" without
 * recipients) and the pin end ("" without one).
 */
internal class MessageActionsInteractorDelegatePinMessageClosure1x1(
    private val delegate: MessageActionsInteractorDelegate
) : suspend (MessageModel) -> Unit {
    /**
     * Missing recipients or pin end fall back to "0" and "", so the event always carries all three
     * keys.
     */
    override suspend fun invoke(message: MessageModel) {
        delegate.analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "Pinned item",
                mapOf(
                    "Item type" to message.type.toString(),
                    "Amount of pinned recipients" to ((message as? HasRecipientsModel)?.numRecipients ?: 0).toString(),
                    "Pin duration" to ((message as? HasPinModel)?.pinnedUntil?.toString() ?: ""),
                ),
            ),
        )
    }
}
