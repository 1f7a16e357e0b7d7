/*
 * A flow of one draft. It collects the repository's shared map flow through a collector that
 * extracts that draft, giving null when the draft is absent.
 */
package com.vallelix.storage.repository.poll

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

internal class ComposePollRepositoryFlow(
    private val source: SharedFlow<ConcurrentHashMap<String, ComposePollModel>>,
    private val pollEid: String,
) : Flow<ComposePollModel?> {

    /**
     * Never completes on its own, because the shared source never does.
     */
    override suspend fun collect(
        collector: FlowCollector<ComposePollModel?>,
    ) {
        source.collect(
            ComposePollRepositoryFlowCollector(
                collector = collector,
                pollEid = pollEid,
            ),
        )
    }
}
