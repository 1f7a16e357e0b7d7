/*
 * Maps each emitted snapshot to the draft for one eid.
 */
package com.vallelix.storage.repository.poll

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

internal class ComposePollRepositoryFlowCollector(
    private val collector: FlowCollector<ComposePollModel?>,
    private val pollEid: String,
) : FlowCollector<ConcurrentHashMap<String, ComposePollModel>> {

    override suspend fun emit(
        value: ConcurrentHashMap<String, ComposePollModel>,
    ) {
        // Forwards null for a missing eid, which ComposePollRepository.getFlow filters out. It
        // also repeats the draft whenever other eids change.
        value.get(
            pollEid,
        ).also { poll ->
            collector.emit(poll)
        }
    }
}
