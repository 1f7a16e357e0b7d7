package com.vallelix.viewmodel.delegates.messageactions

import com.gojuno.koptional.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps the upstream so each value passes through OpenRecipientsCollector; nothing is emitted
 * until this flow is collected.
 */
private class OpenRecipientsFlow(
    private val upstream: Flow<Optional<MessageDetailResult.Navigation>>,
) : Flow<Optional<MessageDetailResult.Navigation>> {

    override suspend fun collect(collector: FlowCollector<Optional<MessageDetailResult.Navigation>>) {
        upstream.collect(OpenRecipientsCollector(collector))
    }
}
