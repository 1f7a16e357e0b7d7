/*
 * Turns an untyped upstream flow into a flow of message detail actions by collecting it through an
 * OpenRecipientsCollector around the downstream collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class OpenRecipientsFlow(
    private val upstream: Flow<Any?>,
) : Flow<MessageDetailAction> {

    override suspend fun collect(collector: FlowCollector<MessageDetailAction>) {
        upstream.collect(OpenRecipientsCollector(collector))
    }
}
