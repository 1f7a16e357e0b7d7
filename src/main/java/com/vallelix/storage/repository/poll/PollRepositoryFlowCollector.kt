/*
 * Answers each update signal by reading the poll anew and forwarding it, null included, to the
 * downstream collector.
 */
package com.vallelix.storage.repository.poll

import com.vallelix.module.data.model.domain.PollModel
import kotlinx.coroutines.flow.FlowCollector

internal class PollRepositoryFlowCollector(
    private val collector: FlowCollector<PollModel?>,
    private val repository: PollRepository,
    private val pollEid: String,
) : FlowCollector<Unit> {

    override suspend fun emit(
        value: Unit,
    ) {
        // The read runs on whichever dispatcher executes collection, which PollRepository.getFlow
        // sets with flowOn.
        repository.getPollModelFromEid(pollEid).also { poll ->
            collector.emit(poll)
        }
    }
}
