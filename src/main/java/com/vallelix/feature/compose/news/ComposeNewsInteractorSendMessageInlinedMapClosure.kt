/*
 * On each collect, this Flow reads upstream pairs through a SendMessageInlinedMapCollector, which
 * keeps only each pair's Boolean and emits it as SendFinished.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps send results in 'ComposeNewsInteractor.sendMessage'
class ComposeNewsInteractorSendMessageInlinedMapClosure(
    private val upstream: Flow<Pair<*, Boolean>>
) : Flow<ComposeNewsResult> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsResult>) {
        upstream.collect(SendMessageInlinedMapCollector(collector))
    }
}
