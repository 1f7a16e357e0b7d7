/*
 * Relays only OpenRecipients actions from an untyped flow to the wrapped collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class OpenRecipientsCollector(private val collector: FlowCollector<MessageDetailAction>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The smart cast lets the value be emitted as a MessageDetailAction.
        if (value is MessageDetailAction.OpenRecipients) {
            collector.emit(value)
        }
    }
}
